/*
 * Process-wide logging front end: a lazily created singleton that owns one FileLogger and applies
 * the enabled and detailed flags before delegating. The FileLogger receives the log directory when
 * the singleton is first built, so setLogDir must be called before the first getInstance to have
 * any effect.
 */
package cn.norvavio.util.log;

import cn.norvavio.util.http.HttpResponse2;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogManager {

    private static LogManager instance;

    private static String logDir;
    private static boolean enabled = true;
    private static boolean detailed = false;

    private static final Object LOCK = new Object();

    private FileLogger fileLogger;

    private LogManager() {
        this.fileLogger = new FileLogger(logDir);
    }

    public static LogManager getInstance() {
        // Creation happens under LOCK so concurrent first calls still build only one instance.
        synchronized (LOCK) {
            if (instance == null)
                instance = new LogManager();
            return instance;
        }
    }

    private static String stackTraceToString(StackTraceElement[] stackTrace) {
        StringBuffer sb = new StringBuffer();
        if (stackTrace != null && stackTrace.length != 0) {
            // Frames are written from last to first, so the outermost caller comes first and the
            // current method last, each followed by CRLF.
            for (int i = stackTrace.length - 1; i >= 0; i--) {
                sb.append(stackTrace[i].toString()).append("\r\n");
            }
        }
        return sb.toString();
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static void setDetailed(boolean flag) {
        detailed = flag;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDetailed() {
        return detailed;
    }

    /**
     * Writes nothing; it only removes expired log files through the singleton's FileLogger.
     */
    public static void flush() {
        FileLogger fileLogger = getInstance().fileLogger;
        if (fileLogger != null)
            fileLogger.deleteExpiredLogs();
    }

    public void logAccess(String url, String params) {
        if (isEnabled()) {
            // Parameters are replaced by an empty string unless detailed logging has been turned
            // on.
            String paramString = !isDetailed() ? "" : params;
            fileLogger.logAccess(url, paramString);
        }
    }

    public void logResponseError(String url, String params, int httpStatus, String httpResult, HttpResponse2 response) {
        if (isEnabled()) {
            // The recorded stack is the current thread's at the point of logging, not that of a
            // thrown exception.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String result = response == null ? "" : response.getBody();
            fileLogger.logError(stackTraceToString(stackTrace), url, params, httpStatus, httpResult, result);
        }
    }

    public void logException(String url, String params, Throwable e, HttpResponse2 response) {
        if (isEnabled()) {
            StringWriter sw = new StringWriter();
            // Both the exception's own trace and the logging thread's stack are recorded, along
            // with the response body when a response is given.
            e.printStackTrace(new PrintWriter(sw));
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String result = response == null ? "" : response.getBody();
            fileLogger.logException(stackTraceToString(stackTrace), url, params, sw.toString(), result);
        }
    }

    public void logThrowable(Throwable e, String body) {
        if (isEnabled()) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            fileLogger.logException(stackTraceToString(stackTrace), "", "", sw.toString(), body);
        }
    }
}

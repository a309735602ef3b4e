/*
 * Writes timestamped entries into per-day files named <yyyyMMdd>_<type>.log under a log directory,
 * through one LogWriter per instance. logAccess writes to the access file, while logError and
 * logException share the error file; getLogFile creates the directory and file first.
 * deleteExpiredLogs removes files whose day prefix is more than seven days old.
 */
package cn.norvavio.util.log;

import cn.norvavio.util.DateFormatter;
import cn.norvavio.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    /**
     * Hour, minute and second are not zero-padded, e.g. 9:5:3; the day format must match the
     * file-name prefix so that deleteExpiredLogs can parse it.
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd H:m:s");
    private static final DateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

    private final LogWriter writer;
    private String logDir;

    public FileLogger(String logDir) {
        this.logDir = logDir;
        this.writer = new LogWriter();
    }

    private File getLogFile(String type) {
        String fileName = resolveFileName(logDir, type);
        File file = new File(fileName);
        // Creation failures are only printed; the file is still returned, and LogWriter writes
        // nothing to a file that does not exist.
        if (!file.exists()) {
            try {
                final File parentFile = file.getParentFile();
                if (!parentFile.exists())
                    parentFile.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private String resolveFileName(String logDir, String type) {
        // A null or empty directory falls back to a fixed path chosen by operating system.
        if (logDir == null || logDir.isEmpty()) {
            // 判断windows还是linux
            if (System.getProperties().getProperty("os.name").toLowerCase().startsWith("win")) {
                logDir = "C:\\notetest\\";
            } else {
                logDir = "/";
            }
        }
        // A trailing separator is ensured so the file name is not glued onto the directory name.
        if (!logDir.endsWith(File.separator)) {
            logDir += File.separator;
        }
        return logDir + DateFormatter.format(new Date(), "yyyyMMdd") + "_" + type + ".log";
    }

    public void deleteExpiredLogs() {
        // Only a configured directory is pruned; files written to the fallback directory are left
        // in place.
        if (StringUtils.isEmpty(logDir)) {
            return;
        }
        File directory = new File(logDir);
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                String fileName = file.getName();
                if (!fileName.endsWith(".log") || !fileName.contains("_")) {
                    continue;
                }
                // The text before the first '_' is taken as the day; a prefix that does not parse
                // is reported and the file skipped.
                String day = fileName.substring(0, fileName.indexOf("_"));
                try {
                    Date date = DAY_FORMAT.parse(day);
                    if (date == null) {
                        continue;
                    }
                    long timeDiff = System.currentTimeMillis() - date.getTime();
                    // The limit is 604,800,000 ms, seven days, counted from the start of the named
                    // day in the default time zone, so a file goes once now passes that start plus
                    // seven days.
                    if (timeDiff > 7 * 24 * 60 * 60 * 1000) {
                        // The file is renamed to its own path plus the current millis, and the
                        // renamed file is what gets deleted.
                        File targetFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
                        file.renameTo(targetFile);
                        targetFile.delete();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry layout: time, [access], url and params, separated by spaces.
     */
    public void logAccess(String url, String params) {
        String nowTime = TIME_FORMAT.format(new Date().getTime());
        StringBuilder userLog = new StringBuilder();
        userLog.append(nowTime).append(" ").append("[access]").append(" ").append(url).append(" ").append(params);
        File file = getLogFile("access");
        this.writer.write(file, userLog.toString());
    }

    public void logError(String stackTrace, String url, String params, int httpStatus, String httpResult,
            String serverReturnValue) {
        String nowTime = TIME_FORMAT.format(new Date().getTime());
        StringBuilder exceptionLog = new StringBuilder();
        exceptionLog.append(nowTime).append(" ").append("[error]").append(" ").append(url).append(" ").append(params)
                .append(" ").append(httpStatus).append(" ").append(httpResult).append("\r\n")
                .append("returnValue= " + serverReturnValue).append("\r\n").append("stackTrace = " + stackTrace);
        // Error entries span several lines joined with CRLF: the summary, the server's return
        // value, then the stack trace.
        File file = getLogFile("error");
        this.writer.write(file, exceptionLog.toString());
    }

    public void logException(String stackTrace, String url, String params, String exception,
            String serverReturnValue) {
        String nowTime = TIME_FORMAT.format(new Date().getTime());
        StringBuilder exceptionLog = new StringBuilder();
        exceptionLog.append(nowTime).append(" ").append("[exception]").append(" ").append(url).append(" ")
                .append(params).append(" ").append(exception).append("\r\n").append("returnValue= " + serverReturnValue)
                .append("\r\n").append("stackTrace = " + stackTrace);
        File file = getLogFile("error");
        this.writer.write(file, exceptionLog.toString());
    }
}

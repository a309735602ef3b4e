/*
 * Records errors and debug messages to text files on external storage. logException turns a
 * throwable into the stack traces of its cause chain, formats one entry with formatLog, and
 * appends it to a per-day file inside the app's Crash directory. writeDebugLog separately appends
 * timestamped lines to a single debugLog file in the external cache. Every writing method is
 * static synchronized, so they share the class lock and concurrent callers cannot interleave text
 * within a file. I/O failures are printed or swallowed rather than thrown.
 */
package cn.norvavio.note.base.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogger
{
    /**
     * Prefers the app-specific external files directory. When the platform returns null, for
     * example with storage not mounted, it builds the equivalent path under the external storage
     * root by hand. mkdirs creates any missing parents, and its result is not checked.
     */
    private static File getCrashDir(Context paramContext)
    {
        File dir = paramContext.getExternalFilesDir("Crash");
        if (dir == null)
        {
            String dirPath = "/Android/data/" + paramContext.getPackageName() + "/files/Crash";
            dir = new File(Environment.getExternalStorageDirectory().getPath() + dirPath);
        }
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    private static String getCurrentTime()
    {
        // Three spaces separate the date from the minute-precision time, and this string goes into
        // every formatLog entry.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
        return format.format(new Date());
    }

    private static String formatTime(long time)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static final String getLogFilePath(String dirPath)
    {
        if (dirPath == null)
            return "";
        // Gives one file per calendar day, named by today's date in yyyyMMdd form with a .log
        // suffix. A null directory yields the empty string.
        return dirPath + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
    }

    /**
     * Builds "[tag ]level time action info" and a newline, then adds the detail text and another
     * newline when detail is non-empty. An empty or null tag is left out together with its
     * trailing space. A null level, action or info is appended as the text "null".
     */
    public static synchronized String formatLog(String tag, String level, String action, String info, String detail)
    {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        if (!TextUtils.isEmpty(tag) )
        {
            sb.append(tag);
            sb.append(" ");
        }
        sb.append(level);
        sb.append(" ");
        sb.append(getCurrentTime());
        sb.append(" ");
        sb.append(action);
        sb.append(" ");
        sb.append(info);
        sb.append("\n");
        if(detail != null && detail.length() > 0)
        {
            sb.append(detail);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Appends "yyyy-MM-dd HH:mm:ss : message" to a file named debugLog in the external cache
     * directory. message must not be null, because its bytes are written directly.
     */
    public static synchronized void writeDebugLog(String message, Context ctx)
    {
        File root = ctx.getExternalCacheDir();
        File logFile = new File(root, "debugLog");
        if(!logFile.exists()){
            try{
                logFile.createNewFile();
            }catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        FileOutputStream out = null;
        try
        {
            // Append mode keeps earlier lines, and each call adds exactly one line ending in '\n'.
            out = new FileOutputStream(logFile, true);
            out.write(formatTime(System.currentTimeMillis()).getBytes());
            out.write(" : ".getBytes());
            out.write(message.getBytes());
            out.write('\n');

        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if(out != null)
            {
                try
                {
                    out.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入文本到对应的log文件
     **/
    private static synchronized void appendToLogFile(String dirPath, String content)
    {
        if(dirPath == null || dirPath.length() <= 0)
            return;
        String filePath = getLogFilePath(dirPath);
        File logFile = new File(filePath);
        if(!logFile.exists())
        {
            try
            {
                logFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // The leading newline combines with formatLog's trailing newline, so consecutive entries
        // are separated by a blank line. The boolean from writeText is not checked here.
        writeText(filePath, "\n" + content, true);
    }

    /**
     * Any failure inside is caught and dropped, including a null throwable or a missing context,
     * so logging a crash cannot raise a second one.
     */
    public static synchronized void logException(Throwable ex) {
        try
        {
            File dir = getCrashDir(AppContext.getContext());
            String info = ex.getClass().getSimpleName();
            String log = formatLog(AppContext.getContext().getAppTag(), "ERROR", "NOTE", info, stackTraceToString(ex));
            appendToLogFile(dir.getAbsolutePath(), log);
        } catch (Throwable throwable)
        {
            //Do nothing
        }
    }

    private static boolean writeText(String filePath, String text, boolean append)
    {
        boolean isComplete = true;
        BufferedWriter bufferedWriter = null;
        try
        {
            // FileWriter uses the platform default charset. flush and close run in finally even
            // when the write fails.
            bufferedWriter = new BufferedWriter(new FileWriter(filePath, append));
            bufferedWriter.write(text);
        } catch (FileNotFoundException e)
        {
            isComplete = false;
        } catch (IOException e)
        {
            isComplete = false;
        } finally
        {
            if (bufferedWriter != null)
            {
                try
                {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                } catch (IOException e)
                {
                }
            }
        }
        return isComplete;
    }

    private static String stackTraceToString(Throwable ex)
    {
        if (ex == null)
            return "";
        String stackTraceString = "";
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        Throwable cause = ex;
        // Walks from the outer throwable to the root cause and prints each one's trace into the
        // same buffer, in that order.
        while (cause != null)
        {
            try
            {
                cause.printStackTrace(printWriter);
            } catch (Exception e)
            {
            }
            cause = cause.getCause();
        }
        stackTraceString = stringWriter.toString();
        if (stackTraceString == null)
            stackTraceString = "";
        return stackTraceString;
    }
}

/*
 * Writes upload statistics to the SDK logger: one info line for each success, and one error line
 * carrying the exception for each failure.
 */
package cn.norvavio.yunkit.stat;

import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.log.LoggerProvider;

import java.io.File;

/**
 * Upload statistics: size, duration and whether an earlier attempt was resumed, written to the
 * SDK log.
 */
public class StatReporter {

    /**
     * Time is the milliseconds from startTime to now, so startTime must come from
     * System.currentTimeMillis. Size is the file length read when the report is written.
     */
    public static void reportUploadSuccess(File file, String channel, long startTime, boolean resumed) {
        LoggerProvider.getLogger().info("upload ok channel=%s size=%d time=%dms resumed=%b",
                channel, file.length(), System.currentTimeMillis() - startTime, resumed);
    }

    public static void reportUploadFailure(File file, String channel, YunException error, String host,
                                           long startTime, boolean resumed) {
        LoggerProvider.getLogger().error(error, "upload failed channel=%s host=%s size=%d time=%dms resumed=%b error=%s",
                channel, host, file.length(), System.currentTimeMillis() - startTime, resumed, error.getErrorName());
    }
}

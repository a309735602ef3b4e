package cn.norvavio.note.base.sendlog;

import android.content.Context;

/**
 * Builds the XML report that goes into an uploaded log zip.
 */
public abstract class ReportBuilder {
    /**
     * Set by subclass constructors; CrashReportBuilder reads it for the app version.
     */
    protected Context context;

    /**
     * CrashReportBuilder takes these as stack, source screen and saved info.
     */
    public abstract String buildReport(String body, String detail, String extra);
}

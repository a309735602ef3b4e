/*
 * Wraps android.util.Log with printf-style methods that write only when the static LOGGABLE switch
 * is on and the level is above DEBUG. LOGGABLE stays off until setLoggable(true) is called. Each
 * method formats its arguments with String.format and swallows any exception. It returns 0 when
 * nothing is written, otherwise the value Log returns.
 */
package com.velberia.KSO.stat.Utils;

import android.util.Log;

public class LogUtil {

    private static String sLogTag = "WPSEmail";
    /**
     * Static fields initialise in order, so sLogTag must stay above this line or TAG would be
     * null.
     */
    public static final String TAG = getLogTag();
    private static boolean LOGGABLE = false;

    public static int d(String tag, String fmt, Object... elements) {
        try {
            if (isLoggable(tag, Log.DEBUG)) {
                return Log.d(tag, String.format(fmt, elements));
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static int e(String tag, String fmt, Object... elements) {
        try {
            if (isLoggable(tag, Log.ERROR)) {
                return Log.e(tag, String.format(fmt, elements));
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getLogTag() {
        return sLogTag;
    }

    public static int i(String tag, String fmt, Object... elements) {
        try {
            if (isLoggable(tag, Log.INFO)) {
                return Log.i(tag, String.format(fmt, elements));
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static boolean isLoggable(String tag, int level) {
        boolean p_out = false;
        // Because the level must be strictly above DEBUG, d() writes nothing even when logging is
        // enabled.
        if (LOGGABLE && Log.DEBUG < level) {
            // android limited the len of TAG. so need shorted the tag.
            if (tag != null && tag.length() > 23) {
                // A 30-character tag, for example, keeps only its first 23 characters before the
                // Log.isLoggable check.
                tag = tag.substring(0, 23);
                Log.e("LogUtils.isLoggable", "tag is too long, shored to :" + tag);
            }
            // Enabling either the caller's tag or the shared "WPSEmail" tag for this level is
            // enough.
            p_out = Log.isLoggable(tag, level) || Log.isLoggable(TAG, level);
        }
        return p_out;
    }

    public static void setLoggable(boolean shouldLog) {
        LOGGABLE = shouldLog;
    }

    public static int w(String tag, String fmt, Object... elements) {
        try {
            if (isLoggable(tag, Log.WARN)) {
                return Log.w(tag, String.format(fmt, elements));
            }
        } catch (Exception e) {
        }
        return 0;
    }
}

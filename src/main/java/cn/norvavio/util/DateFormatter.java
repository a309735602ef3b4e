package cn.norvavio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * Formats in the default time zone and locale, e.g. pattern "yyyyMMdd" gives "20240131".
     * A new formatter per call, since SimpleDateFormat is not thread-safe.
     */
    public static String format(Date date, String pattern) {
        // A null date throws NullPointerException, and an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }
}

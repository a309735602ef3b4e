/*
 * formatTime renders a date in the US locale with milliseconds and an RFC 822 zone offset,
 * building a new formatter on each call; isEmpty treats null and "" alike.
 */
package cn.norvavio.yunkit.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    public static String formatTime(Date date) {
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZ", Locale.US);
        return format.format(date);
    }

    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }

}

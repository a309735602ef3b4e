package com.velberia.KSO.stat.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public class DESUtil {

    private static char[] md5Chars = new char[]{
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 将日期字符串转换为当天零点的时间戳字符串
     *
     * @param timestampString 日期字符串，格式为yyyy-MM-dd
     * @return 时间戳字符串，解析失败时返回空字符串
     */
    public static String convertDateStringToDateTimestampString(String timestampString) {
        String date = "";
        try {
            // Midnight is read in the default time zone; unparsable input gives "".
            date = String.valueOf(getDateAndTimeFormat().parse(timestampString + " 00:00:00").getTime());

        } catch (Exception exception) {
            exception.printStackTrace();

        }
        return date;

    }

    /**
     * convert timestamp to date time stamp.
     *
     * @param timestamp timestamp in ms unit
     * @return timestamp of the start of that day
     */
    public static long convertTimestampToDateTimestamp(long timestamp) {

        // Formats the timestamp as a local date and parses it back as local midnight. For example,
        // 15:30 on a given day gives that day's 00:00:00 in milliseconds.
        return java.sql.Timestamp.valueOf(new StringBuilder(String.valueOf(getDateFormat().format(Long.valueOf(timestamp)))).append(" 00:00:00").toString()).getTime();
    }

    private static SimpleDateFormat getDateAndTimeFormat() {
        // A new format is created on every call, because SimpleDateFormat instances are not safe
        // to share across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /**
     * get simple date format.
     *
     * @return date format of yyyy-MM-dd
     */
    private static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * get MD5 string as it is used in package 。
     *
     * @param requestBody 请求body
     * @return 返回MD5到String
     */
    public static String getStringMD5String(String requestBody) {
        try {
            // A null requestBody throws here; it is not caught.
            byte[] bytes = requestBody.getBytes(Charset.forName("utf-8"));
            MessageDigest messageDigest= MessageDigest.getInstance("MD5");
            bytes = messageDigest.digest(bytes);

            char str[] = new char[bytes.length * 2];
            int k = 0;

            for (int i = 0; i < bytes.length; i++) {
                byte byte0 = bytes[i];
                // The mask before the shift keeps sign extension out of negative bytes: 0xA5
                // becomes 'a', '5'. A 16-byte digest gives 32 characters.
                str[k++] = md5Chars[(byte0 & 0xf0) >>> 4];
                str[k++] = md5Chars[byte0 & 0xf];
            }

            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable.
        return null;
    }

    /**
     * get current days string, only include y/m/d.
     *
     * @return current date string
     */
    public static String getTodayDateString() {
        long currentTimestamp = System.currentTimeMillis();
        Date date = new Date(currentTimestamp);
        return getDateFormat().format(date);
    }

    public static String getTodayTimestampString() {
        SimpleDateFormat dateFormat = getDateFormat();
        java.sql.Date date = new java.sql.Date(System.currentTimeMillis());
        // Gives today's local midnight in milliseconds, as a string.
        return convertDateStringToDateTimestampString(dateFormat.format(date));

    }
}

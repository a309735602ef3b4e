/*
 * Formats a millisecond duration as mm:ss, or as H:mm:ss from one hour on or when forced, through
 * one shared instance created lazily.
 */
package cn.norvavio.note.edit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {

    private static TimeFormatter instance;

    private SimpleDateFormat shortFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
    private SimpleDateFormat longFormat = new SimpleDateFormat("H:mm:ss", Locale.getDefault());

    public static TimeFormatter getInstance() {
        if (instance == null) {
            instance = new TimeFormatter();
        }

        return instance;
    }

    public String formatTime(long ms) {
        return formatTime(ms, false);
    }

    public String formatTime(long ms, boolean forceLongFormat) {
        // 1000 * 60 * 60 is 3,600,000 ms; for example, 65,000 ms gives 01:05 and 3,725,000 ms
        // gives 1:02:05.
        boolean isLongFormat = forceLongFormat || ms >= 1000 * 60 * 60;
        SimpleDateFormat format = isLongFormat ? longFormat : shortFormat;

        // Both formatters render in the default time zone, so its raw offset is read here.
        TimeZone TimeZoneLocation = TimeZone.getDefault();
        int Offset = TimeZoneLocation.getRawOffset();

        // Shift by the raw offset so the local-time formatter shows the duration
        Date date = new Date(ms - Offset);

        return format.format(date);
    }
}

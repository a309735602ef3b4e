package cn.norvavio.note.base.calendar;

import android.os.Build;

import java.util.GregorianCalendar;

/**
 * Chinese lunar date text for a calendar day: the lunar month's name on its first day, the lunar
 * day otherwise. It needs the ICU Chinese calendar (API 24); earlier systems get no text.
 */
public class LunarCalendar {
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static LunarCalendar instance;

    public static synchronized LunarCalendar getInstance() {
        if (instance == null) {
            instance = new LunarCalendar();
        }
        return instance;
    }

    /**
     * @param year  Gregorian year
     * @param month Gregorian month, 1 to 12
     * @param day   day of the month
     */
    public String getLunarText(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < 24) {
            return null;
        }
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar();
        // GregorianCalendar months are 0-based, hence month - 1.
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
        // ICU Chinese months are 0-based as well, so 0 picks 正月.
        int lunarMonth = lunar.get(android.icu.util.ChineseCalendar.MONTH);
        int lunarDay = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            // A leap month gets the 闰 prefix before the name of the month it repeats.
            boolean leap = lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
            return (leap ? "闰" : "") + MONTHS[lunarMonth];
        }
        return dayName(lunarDay);
    }

    private static String dayName(int day) {
        // Whole tens need their own text, since DIGITS[day % 10 - 1] would be index -1.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Examples: 3 gives 初三, 15 gives 十五, 21 gives 廿一.
        return TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}

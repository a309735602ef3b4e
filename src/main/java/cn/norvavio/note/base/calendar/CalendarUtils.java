/*
 * Static date helpers on java.util.Calendar: month length, the month and Sunday distances between
 * two dates, and clearing the time of day, all built on a Calendar for the China locale.
 */
package cn.norvavio.note.base.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils
{
  public static final Locale LOCALE = Locale.CHINA;

  public static int getMaxDayOfMonth(int year, int month) {
    Calendar calendar = getLocaleCalendar();
    calendar.set(year, month, 1);
    // Field 5 is DAY_OF_MONTH, so this returns the number of days in the given zero-based month.
    return calendar.getActualMaximum(5);
  }

  public static int monthsBetween(Calendar c1, Calendar c2) {
    Date d1 = c1.getTime();
    Date d2 = c2.getTime();
    // Example: c1 in March and c2 in November of the year before gives 2 - 10 + 1 * 12 = 4; days
    // and times are ignored.
    int diffYears = d1.getYear() - d2.getYear();
    return d1.getMonth() - d2.getMonth() + diffYears * 12;
  }

  public static Calendar getLocaleCalendar() {
    return Calendar.getInstance(LOCALE);
  }

  public static void clearTime(Calendar calendar) {
    // Fields 11 to 14 are hour of day, minute, second and millisecond.
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
  }

  // Counts the Sundays between the two dates, negative when c1 is before c2
  public static int sundaysBetween(Calendar c1, Calendar c2) {
    // start is made the later date, so the loop below always walks forward from end.
    Calendar start = c1;
    Calendar end = c2;
    if (start.before(end)) {
      start = c2;
      end = c1;
    }
    int count = 0;
    Calendar calendar = getLocaleCalendar();
    // Only the date is copied; the time of day is cleared to midnight.
    calendar.set(end.get(1), end.get(2), end.get(5));
    clearTime(calendar);
    while (!calendar.after(start)) {
      if (calendar.get(7) == 1)
        count++;
      calendar.add(5, 1);
    }
    // The end date itself is not counted, so a Sunday on it is taken off again; a field 7 value of
    // 1 is Sunday.
    if (end.get(7) == 1) {
      count--;
    }
    if (c1.before(c2))
      count = 0 - count;
    return count;
  }
}

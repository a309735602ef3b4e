/*
 * Handles taps in the week strip only while it is shown: stores the date, notifies CalendarView's
 * listener, syncs the month pager and scrolls the month so the chosen week's row is on top.
 */
package cn.norvavio.note.base.calendar;

import java.util.Calendar;

class WeekSelectListener
  implements DateListener
{
  final CalendarView calendarView;

  WeekSelectListener(CalendarView paramCalendarView)
  {
    this.calendarView = paramCalendarView;
  }

  @Override
  public void onDateSelected(Calendar selectedDate) {
    if (this.calendarView.isWeekViewVisible()) {
      this.calendarView.selectedDate = selectedDate;
      if (this.calendarView.onSelectListener != null)
        this.calendarView.onSelectListener.onDateSelected(selectedDate);
      this.calendarView.monthLayout.setSelectDate(selectedDate);
      // selectedDate must be set first, because getMonthMaxScrollY reads its week of month.
      this.calendarView.monthLayout.scrollTo(0, this.calendarView.getMonthMaxScrollY());
    }
  }
}

/*
 * Handles taps in the month grid only while it is shown: stores the date in CalendarView, notifies
 * its listener and moves the week strip to the same date.
 */
package cn.norvavio.note.base.calendar;

import java.util.Calendar;

class MonthSelectListener
  implements DateListener
{
  final CalendarView calendarView;

  MonthSelectListener(CalendarView paramCalendarView)
  {
    this.calendarView = paramCalendarView;
  }

  @Override
  public void onDateSelected(Calendar selectedDate) {
    if (!this.calendarView.isWeekViewVisible()) {
      this.calendarView.selectedDate = selectedDate;
      if (this.calendarView.onSelectListener != null)
        this.calendarView.onSelectListener.onDateSelected(selectedDate);
      this.calendarView.weekLayout.setSelectDate(selectedDate);
    }
  }
}

/*
 * Clips the month grid to its scroll plus the bottom margin, so only rows above the bottom layout
 * are drawn.
 */
package cn.norvavio.note.base.calendar;

class MonthClipCallback
  implements BottomMarginListener
{
  final CalendarView calendarView;

  MonthClipCallback(CalendarView paramCalendarView)
  {
    this.calendarView = paramCalendarView;
  }

  @Override
  public void onMarginChanged(int margin) {
    this.calendarView.monthLayout.setClipHeight(this.calendarView.monthLayout.getScrollY() + margin);
  }
}

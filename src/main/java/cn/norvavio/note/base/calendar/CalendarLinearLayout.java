/*
 * A linear layout that hands its touch interception and touch handling to a CalendarView once
 * setCalendarView has been called, so drags anywhere in it can collapse or expand the calendar.
 */
package cn.norvavio.note.base.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CalendarLinearLayout extends LinearLayout
{
  private CalendarView calendarView;

  public CalendarLinearLayout(Context context)
  {
    super(context);
  }

  public CalendarLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CalendarLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Until a CalendarView is set, or after it is set to null, the default LinearLayout behaviour
    // applies.
    if (this.calendarView == null) {
      return super.onInterceptTouchEvent(event);
    }
    return this.calendarView.interceptTouchEvent(event);
  }

  public boolean onTouchEvent(MotionEvent event) {
    if (this.calendarView == null) {
      return super.onTouchEvent(event);
    }
    return this.calendarView.handleTouchEvent(event);
  }

  public void setCalendarView(CalendarView calendarView) {
    this.calendarView = calendarView;
  }
}

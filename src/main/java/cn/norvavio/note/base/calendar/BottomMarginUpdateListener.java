/*
 * Applies each animated value as the bottom layout's top margin, and shows the week view only when
 * the value equals dayHeight, the collapsed one-row height.
 */
package cn.norvavio.note.base.calendar;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class BottomMarginUpdateListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final CalendarView calendarView;

  BottomMarginUpdateListener(CalendarView paramCalendarView)
  {
    this.calendarView = paramCalendarView;
  }

  public void onAnimationUpdate(ValueAnimator animation) {
    int height = ((Integer)animation.getAnimatedValue()).intValue();
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.calendarView.bottomLayout.getLayoutParams();
    params.setMargins(0, height, 0, 0);
    // Setting the params back fires BottomLayout's callback, which updates the month clip on each
    // frame.
    this.calendarView.bottomLayout.setLayoutParams(params);
    if (height == cn.norvavio.note.base.calendar.CalendarView.dayHeight)
      this.calendarView.setWeekViewVisible(true);
    else
      this.calendarView.setWeekViewVisible(false);
  }
}

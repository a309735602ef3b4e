/*
 * Keeps CalendarView's animating flag true while a bottom-margin animation runs, so isBusy makes
 * handleTouchEvent refuse touches until it ends.
 */
package cn.norvavio.note.base.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationFlagListener extends AnimatorListenerAdapter
{
  final CalendarView calendarView;

  AnimationFlagListener(CalendarView paramCalendarView)
  {
    this.calendarView = paramCalendarView;
  }

  public void onAnimationEnd(Animator animation) {
    this.calendarView.animating = false;
  }

  public void onAnimationStart(Animator animation) {
    this.calendarView.animating = true;
  }
}

/*
 * A pager that takes over a gesture once the finger moves more than 4 px horizontally between two
 * events, before the default ViewPager checks run.
 */
package cn.norvavio.note.base.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager
{
  private int lastTouchX = 0;

  public BaseViewPager(Context context)
  {
    super(context);
  }

  public BaseViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Masking with 0xFF drops the pointer index, so action 0 is ACTION_DOWN for any finger.
    switch (event.getAction() & 0xFF) {
    case 0:
      this.lastTouchX = (int)event.getX();
      break;
    default:
      int currentX = (int)event.getX();
      // Every non-down event, including up and cancel, is compared with the last X; lastTouchX is
      // not updated when this returns true.
      if (Math.abs(currentX - this.lastTouchX) > 4) {
        return true;
      }
      this.lastTouchX = currentX;
      break;
    }

    return super.onInterceptTouchEvent(event);
  }
}

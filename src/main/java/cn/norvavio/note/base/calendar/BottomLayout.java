/*
 * A frame that claims touches starting on it and reports its top margin to a BottomMarginListener
 * whenever its layout params are set. CalendarView moves that margin to collapse or expand the
 * month grid.
 */
package cn.norvavio.note.base.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomLayout extends FrameLayout
{
  private BottomMarginListener callback;

  public BottomLayout(Context context)
  {
    super(context);
  }

  public BottomLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    boolean result = false;
    // Only ACTION_DOWN returns true, so touches do not fall through to views beneath it; later
    // events of the gesture return false.
    switch (event.getAction()) {
    case 0:
      result = true;
      break;
    }

    return result;
  }

  public void setCallback(BottomMarginListener callback)
  {
    this.callback = callback;
  }

  public void setLayoutParams(ViewGroup.LayoutParams params)
  {
    super.setLayoutParams(params);
    // The cast assumes margin params. The callback gets the new top margin on every set, including
    // each animation frame.
    if (this.callback != null)
      this.callback.onMarginChanged(((ViewGroup.MarginLayoutParams)params).topMargin);
  }
}

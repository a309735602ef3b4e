/*
 * Adds two hooks to the no-op listener: a notice that the gesture has ended, and a check on
 * whether to accept a down, which refuses by default.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

public class GestureAdapter
  extends SimpleGestureListener
{
  public void onTouchEnd(MotionEvent event) {}
  
  public boolean acceptsDown(MotionEvent event)
  {
    return false;
  }
}

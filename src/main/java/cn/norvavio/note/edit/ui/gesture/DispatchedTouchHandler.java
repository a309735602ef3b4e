/*
 * Contract for handlers registered with GestureDispatcher: a coordinate listener it can query and
 * notify, raw event delivery, and cancellation.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

public abstract interface DispatchedTouchHandler
{
  public abstract CoordinateGestureListener getCoordinateListener();
  
  public abstract boolean onTouchEvent(MotionEvent event);
  
  public abstract void cancel();
}

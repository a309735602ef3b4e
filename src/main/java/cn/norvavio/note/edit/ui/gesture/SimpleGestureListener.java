/*
 * Implements both listener interfaces with no-op methods, so a subclass overrides only the
 * callbacks it needs. Every boolean callback returns false, so a subclass that overrides nothing
 * claims no gesture: GestureHandler then reports the down as unhandled, and GestureRouter passes
 * such a tool over when it chooses one.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

public class SimpleGestureListener
  implements DoubleTapListener, GestureListener
{
  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onDoubleTapEvent(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY)
  {
    return false;
  }
  
  @Override
  public void onLongPress(MotionEvent event) {}
  
  @Override
  public boolean onScroll(MotionEvent downEvent, MotionEvent event, float distanceX, float distanceY)
  {
    return false;
  }
  
  @Override
  public void onShowPress(MotionEvent event) {}
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return false;
  }
  
  @Override
  public void onUp(MotionEvent event) {}
}

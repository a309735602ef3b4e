/*
 * Turns detector callbacks into a small pointer model. Scrolls, and moves within a double tap,
 * become onPointerMove; a tap up or a double-tap up becomes onPointerUp; a fling becomes
 * onFlingStarted. Subclasses override those hooks and call activate to take over a gesture, and
 * CursorLayer calls reset at each down and stops consuming events once the flag is set. Every
 * boolean callback returns the superclass's false.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

import cn.norvavio.note.edit.NoteEditView;

public class TouchHandler
  extends GestureAdapter
{
  /**
   * Set by activate during a gesture and cleared by reset at the next down.
   */
  private boolean active = false;
  /**
   * The detector of the layer that feeds this handler; set by CursorLayer.
   */
  GestureHandler detector;
  
  TouchHandler() {}
  
  protected TouchHandler(NoteEditView editor, EditTouchController host) {}
  
  protected final void activate()
  {
    this.active = true;
  }
  
  final boolean isActive()
  {
    return this.active;
  }
  
  /**
   * Stops a pending long press of the current gesture.
   */
  protected final void cancelLongPress()
  {
    if (this.detector != null) {
      this.detector.cancelLongPress();
    }
  }
  
  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    return super.onDoubleTap(event);
  }
  
  @Override
  public final boolean onDoubleTapEvent(MotionEvent event)
  {
    int x = (int)event.getX();
    int y = (int)event.getY();
    // Only the moves and the up after the second down arrive here as pointer events; the second
    // down itself is ignored.
    switch (event.getActionMasked())
    {
    case 1:
      onPointerUp(x, y);
      break;
    case 2:
      onPointerMove(x, y);
      break;
    default:
      break;
    }
    return super.onDoubleTapEvent(event);
  }
  
  @Override
  public final boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY)
  {
    onFlingStarted(downEvent, upEvent, velocityX, velocityY);
    return super.onFling(downEvent, upEvent, velocityX, velocityY);
  }
  
  protected void onFlingStarted(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {}
  
  protected void onPointerMove(int x, int y) {}
  
  protected void onPointerUp(int x, int y) {}
  
  @Override
  public boolean onScroll(MotionEvent downEvent, MotionEvent event, float distanceX, float distanceY)
  {
    // Unlike the tap, double-tap and fling callbacks, onScroll is not final, so a subclass may
    // change this mapping.
    onPointerMove((int)event.getX(), (int)event.getY());
    return super.onScroll(downEvent, event, distanceX, distanceY);
  }
  
  @Override
  public final boolean onSingleTapUp(MotionEvent event)
  {
    onPointerUp((int)event.getX(), (int)event.getY());
    return super.onSingleTapUp(event);
  }
  
  final void reset()
  {
    this.active = false;
  }
}

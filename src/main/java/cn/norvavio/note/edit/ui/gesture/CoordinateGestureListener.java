/*
 * Sits between a GestureHandler and a GestureAdapter so the adapter sees positions in the editor's
 * absolute space. CursorLayer builds one in front of its TouchHandler, and GestureDispatcher
 * forwards its detector callbacks to one. Each forwarding method handles a single callback in the
 * same way, and the return values come straight from the delegate.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

import cn.norvavio.note.edit.NoteEditView;

/**
 * Hands the delegate copies of events whose location is mapped through editor.toAbsoluteX/toAbsoluteY;
 * the caller's event is not changed. Copies are recycled right after the delegate returns, so the
 * delegate must not keep them. onUp is not overridden and does nothing.
 */
public class CoordinateGestureListener
  extends GestureAdapter
{
  /**
   * Only read here, for its toAbsoluteX and toAbsoluteY mappings.
   */
  private final NoteEditView editor;
  /**
   * Receives every callback in mapped form, and its answers become this listener's answers.
   */
  private final GestureAdapter delegate;
  
  public CoordinateGestureListener(NoteEditView editor, GestureAdapter delegate)
  {
    this.editor = editor;
    this.delegate = delegate;
  }
  
  /**
   * MotionEvent.obtain copies the whole event, so action, times and pointers stay intact and only
   * the location is replaced. Coordinates are truncated to int before mapping, so an x of 12.7 is
   * mapped as 12.
   */
  private MotionEvent toEditorCoordinates(MotionEvent event)
  {
    MotionEvent mapped = MotionEvent.obtain(event);
    mapped.setLocation(this.editor.toAbsoluteX((int)event.getX()), this.editor.toAbsoluteY((int)event.getY()));
    return mapped;
  }
  
  @Override
  public boolean acceptsDown(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    boolean result = this.delegate.acceptsDown(mapped);
    mapped.recycle();
    return result;
  }
  
  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    boolean result = this.delegate.onDoubleTap(mapped);
    mapped.recycle();
    return result;
  }
  
  @Override
  public boolean onDoubleTapEvent(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    boolean result = this.delegate.onDoubleTapEvent(mapped);
    mapped.recycle();
    return result;
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    boolean result = this.delegate.onDown(mapped);
    mapped.recycle();
    return result;
  }
  
  @Override
  public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY)
  {
    // Both the start and the end event are mapped, so the delegate sees a consistent pair; the
    // velocities pass through unchanged.
    MotionEvent mappedDown = toEditorCoordinates(downEvent);
    MotionEvent mappedUp = toEditorCoordinates(upEvent);
    boolean result = this.delegate.onFling(mappedDown, mappedUp, velocityX, velocityY);
    mappedDown.recycle();
    mappedUp.recycle();
    return result;
  }
  
  @Override
  public void onLongPress(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    this.delegate.onLongPress(mapped);
    mapped.recycle();
  }
  
  @Override
  public boolean onScroll(MotionEvent downEvent, MotionEvent event, float distanceX, float distanceY)
  {
    MotionEvent mappedDown = toEditorCoordinates(downEvent);
    MotionEvent mappedEvent = toEditorCoordinates(event);
    // Only the vertical scroll distance is passed on.
    boolean result = this.delegate.onScroll(mappedDown, mappedEvent, 0.0F, distanceY);
    mappedDown.recycle();
    mappedEvent.recycle();
    return result;
  }
  
  @Override
  public void onShowPress(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    this.delegate.onShowPress(mapped);
    mapped.recycle();
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    boolean result = this.delegate.onSingleTapConfirmed(mapped);
    mapped.recycle();
    return result;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    MotionEvent mapped = toEditorCoordinates(event);
    boolean result = this.delegate.onSingleTapUp(mapped);
    mapped.recycle();
    return result;
  }
  
  @Override
  public void onTouchEnd(MotionEvent event)
  {
    // onTouchEnd is a GestureAdapter hook rather than a detector callback, but it is mapped too so
    // that its position matches the earlier callbacks.
    MotionEvent mapped = toEditorCoordinates(event);
    this.delegate.onTouchEnd(mapped);
    mapped.recycle();
  }
}

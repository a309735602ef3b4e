package cn.norvavio.note.edit.ui.gesture;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.note.edit.NoteEditView;

/**
 * Base for a layer that owns its own gesture detector. Events reach the tracker only through the
 * coordinate listener, so the tracker sees editor-mapped positions.
 */
public abstract class CursorLayer
  implements TouchHandler2
{
  public final NoteEditView editor;
  protected final EditTouchController host;
  protected boolean handled = false;
  public final Rect bounds = new Rect();
  private final CoordinateGestureListener coordinateListener;
  private final TouchHandler tracker;
  private final GestureHandler detector;
  
  public CursorLayer(NoteEditView editor, TouchHandler tracker, EditTouchController host)
  {
    this.host = host;
    this.editor = editor;
    this.tracker = tracker;
    this.coordinateListener = new CoordinateGestureListener(this.editor, this.tracker);
    this.detector = new GestureHandler(editor.getContext(), this.coordinateListener);
  }
  
  @Override
  public final void cancel()
  {
    this.detector.cancel();
  }
  
  public abstract void draw(Canvas canvas);
  
  public final Rect getBounds()
  {
    return this.bounds;
  }
  
  @Override
  public CoordinateGestureListener getCoordinateListener()
  {
    return this.coordinateListener;
  }
  
  protected void setLongpressMoveAllowed(boolean allowed)
  {
    this.detector.setLongpressMoveAllowed(allowed);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean consumed;
    // On a down (action 0), the tracker's active flag is cleared first, so an earlier gesture
    // cannot decide this one. Only the down's result comes from the detector.
    if (event.getActionMasked() == 0)
    {
      this.tracker.reset();
      consumed = this.detector.onTouchEvent(event);
    }
    else
    {
      this.detector.onTouchEvent(event);
      // Keep the gesture only while the tracker has not taken it over.
      consumed = !this.tracker.isActive();
    }
    return consumed;
  }
}

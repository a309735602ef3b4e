/*
 * Pairs a drawable layer over the editor with its own gesture detector, whose callbacks pass
 * through a CoordinateGestureListener to a TouchHandler, so the handler works in editor
 * coordinates. The constructor also hands the detector to the handler so the handler can stop its
 * own long press. Touches enter through onTouchEvent, and drawing goes through draw, which only
 * runs while a subclass has enabled the layer.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.note.edit.NoteEditView;

public abstract class CursorLayer
  implements DispatchedTouchHandler
{
  public final NoteEditView view;
  protected final EditTouchController controller;
  protected boolean handled = false;
  /**
   * getBounds returns this same object, so a caller that changes it changes the layer's bounds.
   */
  public final Rect area = new Rect();
  private boolean enabled = false;
  private final CoordinateGestureListener coordinateListener;
  private final TouchHandler tracker;
  private final GestureHandler detector;
  
  public CursorLayer(NoteEditView editor, TouchHandler tracker, EditTouchController host)
  {
    this.controller = host;
    this.view = editor;
    this.tracker = tracker;
    // The listener is built before the detector because the detector takes it as its callback
    // target.
    this.coordinateListener = new CoordinateGestureListener(this.view, this.tracker);
    this.detector = new GestureHandler(editor.getContext(), this.coordinateListener);
    this.tracker.detector = this.detector;
  }
  
  @Override
  public final void cancel()
  {
    this.detector.cancel();
  }
  
  public abstract void onDraw(Canvas canvas);
  
  /**
   * A disabled layer draws nothing.
   */
  public final void draw(Canvas canvas)
  {
    if (this.enabled) {
      onDraw(canvas);
    }
  }
  
  protected final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public final Rect getBounds()
  {
    return this.area;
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
    if (event.getActionMasked() == 0)
    {
      // The tracker's active flag is cleared at every down so that a takeover from the previous
      // gesture does not carry over. The down itself is consumed only if the detector reports it
      // handled.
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

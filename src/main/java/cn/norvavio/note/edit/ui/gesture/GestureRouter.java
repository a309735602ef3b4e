/*
 * Runs its own detector over the editor's touches outside preview mode and passes each callback to
 * at most one GestureTool. The tool is chosen at each down as the first in the list whose onDown
 * returns true, and it stays chosen until the next down; later callbacks go only to it. The list
 * holds a single tool, a RemindGestureHandler.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.note.edit.NoteEditView;

public class GestureRouter
  extends SimpleGestureListener
{
  private GestureTool activeTool;
  private NoteEditView editor;
  private final GestureHandler detector;
  private final List<GestureTool> tools;
  
  public GestureRouter(NoteEditView editor)
  {
    this.editor = editor;
    // This object is both a GestureListener and a DoubleTapListener, so the detector also sends it
    // double-tap callbacks.
    this.detector = new GestureHandler(editor.getContext(), this);
    this.tools = new ArrayList<>();
    this.tools.add(new RemindGestureHandler(editor));
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    boolean handled = false;
    // Cleared at every down, so a tool keeps ownership only of the gesture it claimed.
    this.activeTool = null;
    for (GestureTool tool : this.tools)
    {
      handled = tool.onDown(event);
      if (handled)
      {
        this.activeTool = tool;
        break;
      }
    }
    return handled;
  }
  
  @Override
  public boolean onScroll(MotionEvent downEvent, MotionEvent event, float distanceX, float distanceY)
  {
    boolean handled = false;
    // The answer is true whenever a tool owns the gesture, whatever the tool itself returns; the
    // same holds for fling and the double-tap callbacks.
    if (this.activeTool != null)
    {
      this.activeTool.onScroll(downEvent, event, distanceX, distanceY);
      handled = true;
    }
    return handled;
  }
  
  @Override
  public void onShowPress(MotionEvent event)
  {
    if (this.activeTool != null) {
      this.activeTool.onShowPress(event);
    }
  }
  
  @Override
  public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY)
  {
    boolean handled = false;
    if (this.activeTool != null)
    {
      this.activeTool.onFling(downEvent, upEvent, velocityX, velocityY);
      handled = true;
    }
    return handled;
  }
  
  @Override
  public void onLongPress(MotionEvent event)
  {
    if (this.activeTool != null) {
      this.activeTool.onLongPress(event);
    }
  }
  
  @Override
  public void onUp(MotionEvent event)
  {
    if (this.activeTool != null) {
      this.activeTool.onUp(event);
    }
  }
  
  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    boolean handled = false;
    if (this.activeTool != null)
    {
      this.activeTool.onDoubleTap(event);
      handled = true;
    }
    return handled;
  }
  
  @Override
  public boolean onDoubleTapEvent(MotionEvent event)
  {
    boolean handled = false;
    if (this.activeTool != null)
    {
      this.activeTool.onDoubleTapEvent(event);
      handled = true;
    }
    return handled;
  }
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    boolean handled = false;
    if (this.activeTool != null)
    {
      this.activeTool.onSingleTapConfirmed(event);
      handled = true;
    }
    return handled;
  }
  
  /**
   * In preview mode this returns false without feeding the detector, so no gesture state builds up
   * there. Otherwise the result says whether a tool claimed the most recent down, including a down
   * in this very event.
   */
  public boolean handleTouch(MotionEvent event)
  {
    boolean handled = false;
    if (!this.editor.isPreviewMode())
    {
      this.detector.onTouchEvent(event);
      if (this.activeTool != null) {
        handled = true;
      }
    }
    return handled;
  }
}

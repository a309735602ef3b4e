/*
 * Callbacks GestureHandler sends for confirmed single taps, for double taps, and for events that
 * follow the second down of a double tap.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

public abstract interface DoubleTapListener
{
  public abstract boolean onDoubleTap(MotionEvent event);
  
  public abstract boolean onDoubleTapEvent(MotionEvent event);
  
  public abstract boolean onSingleTapConfirmed(MotionEvent event);
}

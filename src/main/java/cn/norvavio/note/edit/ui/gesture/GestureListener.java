/*
 * Core callbacks GestureHandler sends: the down, the timed show press and long press, the tap up,
 * scroll and fling along with the down they started from, and an onUp after every up. The boolean
 * results are what onTouchEvent returns.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;

public abstract interface GestureListener
{
  public abstract boolean onDown(MotionEvent event);
  
  public abstract boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY);
  
  public abstract void onLongPress(MotionEvent event);
  
  public abstract boolean onScroll(MotionEvent downEvent, MotionEvent event, float distanceX, float distanceY);
  
  public abstract void onShowPress(MotionEvent event);
  
  public abstract boolean onSingleTapUp(MotionEvent event);
  
  public abstract void onUp(MotionEvent event);
}

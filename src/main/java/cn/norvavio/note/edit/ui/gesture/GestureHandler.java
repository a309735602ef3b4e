/*
 * Turns a stream of MotionEvents into gesture callbacks (down, show press, long press, single tap,
 * double tap, scroll and fling) for a GestureListener and, if one is set, a DoubleTapListener.
 * onTouchEvent updates state at once. Show press, long press and the confirmation of a single tap
 * are timed messages that GestureMessageHandler turns back into calls that read this object's
 * listener and currentDown. currentDown and previousUp are copies owned here and recycled when
 * replaced, and a VelocityTracker lives from the first event until the up or a cancel. With
 * multi-touch awareness, a second pointer cancels the gesture.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureHandler
{
  private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
  private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
  /**
   * Squared limit on the distance between the two downs of a double tap.
   */
  private int doubleTapSlopSquared;
  /**
   * Package-private so GestureMessageHandler can send single-tap confirmations; when it is null,
   * double-tap handling is off.
   */
  DoubleTapListener doubleTapListener;
  /**
   * Copy of the latest down; onLongPress, onScroll, onFling and the timed messages receive or read
   * it.
   */
  MotionEvent currentDown;
  /**
   * True while a finger is down; a pending single-tap confirmation is dropped while it is set.
   */
  boolean pointerDown;
  private boolean multiTouchAware;
  private MotionEvent previousUp;
  /**
   * Set on the second down of a double tap. Until the up, moves and the up go to onDoubleTapEvent
   * instead of scroll or tap handling.
   */
  private boolean inDoubleTap;
  /**
   * True from a down until the finger moves past the touch slop; at the up it decides between a
   * single tap up and a possible fling.
   */
  private boolean possibleTap;
  private VelocityTracker velocityTracker;
  private int touchSlopSquared;
  private int minFlingVelocity;
  private int maxFlingVelocity;
  private boolean longpressEnabled;
  /**
   * A squared radius of 20, used only to decide whether the touch stayed close enough to count
   * toward a later double tap.
   */
  private int tapSlopSquared = 400;
  private int longPressTimeout = ViewConfiguration.getLongPressTimeout();
  /**
   * Set when the long press fires; at the up it prevents both a single tap and a fling.
   */
  private boolean longPressed;
  final GestureListener listener;
  private final Handler handler;
  private float lastMotionY;
  private float lastMotionX;
  /**
   * Cleared once the finger strays beyond tapSlopSquared; a later second down can form a double
   * tap only while it is still true.
   */
  private boolean alwaysInTapRegion;
  /**
   * When false, moves after a long press are ignored rather than scrolled.
   */
  private boolean longpressMoveAllowed = false;
  
  public GestureHandler(Context context, GestureListener listener)
  {
    this(context, listener, null);
  }
  
  public GestureHandler(Context context, GestureListener listener, Handler handler)
  {
    // Multi-touch awareness depends on the app's target SDK level, and it is off when there is no
    // context.
    this(context, listener, handler, context != null && context.getApplicationInfo().targetSdkVersion >= 8);
  }
  
  public GestureHandler(Context context, GestureListener listener, Handler handler, boolean multiTouchAware)
  {
    if (handler != null) {
      this.handler = new GestureMessageHandler(this, handler);
    } else {
      this.handler = new GestureMessageHandler(this);
    }
    this.listener = listener;
    if (listener instanceof DoubleTapListener) {
      setDoubleTapListener((DoubleTapListener)listener);
    }
    init(context, multiTouchAware);
  }
  
  @Deprecated
  public GestureHandler(GestureListener listener)
  {
    this(null, listener, null);
  }
  
  @Deprecated
  public GestureHandler(GestureListener listener, Handler handler)
  {
    this(null, listener, handler);
  }
  
  /**
   * Without a context, the unscaled static ViewConfiguration values are used and the double-tap
   * slop is fixed at 100; with a context, the values are scaled for the display.
   */
  private void init(Context context, boolean multiTouchAware)
  {
    if (this.listener == null) {
      throw new NullPointerException("OnGestureListener must not be null");
    }
    this.longpressEnabled = true;
    this.multiTouchAware = multiTouchAware;
    int touchSlop;
    int doubleTapSlop;
    if (context == null)
    {
      touchSlop = ViewConfiguration.getTouchSlop();
      doubleTapSlop = 100;
      this.minFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
      this.maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
    }
    else
    {
      ViewConfiguration configuration = ViewConfiguration.get(context);
      touchSlop = configuration.getScaledTouchSlop();
      doubleTapSlop = configuration.getScaledDoubleTapSlop();
      this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
      this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }
    this.touchSlopSquared = touchSlop * touchSlop;
    this.doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;
  }
  
  /**
   * The time between the first up and the second down must be within DOUBLE_TAP_TIMEOUT. Example
   * with a double-tap slop of 100, squared to 10000: downs 60 pixels apart in x and 80 in y give
   * 3600 + 6400 = 10000, which is not below the limit, so this is no double tap.
   */
  private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown)
  {
    boolean doubleTap = false;
    if (this.alwaysInTapRegion && secondDown.getEventTime() - firstUp.getEventTime() <= DOUBLE_TAP_TIMEOUT)
    {
      int deltaX = (int)firstDown.getX() - (int)secondDown.getX();
      int deltaY = (int)firstDown.getY() - (int)secondDown.getY();
      if (deltaX * deltaX + deltaY * deltaY < this.doubleTapSlopSquared) {
        doubleTap = true;
      }
    }
    return doubleTap;
  }
  
  /**
   * Called from the message handler when the long-press time arrives. Removing the tap message
   * keeps the gesture from also being confirmed as a single tap.
   */
  final void dispatchLongPress()
  {
    this.handler.removeMessages(3);
    this.longPressed = true;
    this.listener.onLongPress(this.currentDown);
  }
  
  /**
   * Drops all pending timed callbacks and the velocity tracker, so nothing from the current
   * gesture fires later; currentDown and previousUp are kept.
   */
  public void cancel()
  {
    this.handler.removeMessages(1);
    this.handler.removeMessages(2);
    this.handler.removeMessages(3);
    if (this.velocityTracker != null)
    {
      this.velocityTracker.recycle();
      this.velocityTracker = null;
    }
    this.inDoubleTap = false;
    this.pointerDown = false;
    if (this.longPressed) {
      this.longPressed = false;
    }
  }
  
  public final void cancelLongPress()
  {
    this.handler.removeMessages(2);
  }
  
  public final void setLongPressTimeout(int timeout)
  {
    this.longPressTimeout = timeout;
  }
  
  /**
   * Replaces the down that scrolls and flings are reported against and moves the last motion point
   * to it, so the next scroll distance is measured from this event.
   */
  public void setCurrentDown(MotionEvent event)
  {
    this.currentDown = event;
    this.lastMotionX = event.getX();
    this.lastMotionY = event.getY();
  }
  
  public void setDoubleTapListener(DoubleTapListener doubleTapListener)
  {
    this.doubleTapListener = doubleTapListener;
  }
  
  public void setLongpressMoveAllowed(boolean allowed)
  {
    this.longpressMoveAllowed = allowed;
  }
  
  /**
   * Sends a synthetic cancel through onTouchEvent, which leads to cancel.
   */
  public void sendCancel()
  {
    MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, 3, 0.0F, 0.0F, 0);
    onTouchEvent(cancelEvent);
    cancelEvent.recycle();
  }
  
  /**
   * Lets a caller add events to the velocity tracker without running gesture detection on them.
   */
  public void trackVelocity(MotionEvent event)
  {
    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(event);
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean handled = false;
    int pointerIndex = 1;
    int action = event.getAction();
    float y = event.getY();
    float x = event.getX();
    if (this.velocityTracker == null) {
      this.velocityTracker = VelocityTracker.obtain();
    }
    this.velocityTracker.addMovement(event);
    // Only the action bits are compared; the pointer index bits are masked off.
    switch (action & 0xFF)
    {
    case 0:
    {
      boolean doubleTapHandled;
      if (this.doubleTapListener != null)
      {
        // A pending tap message means the previous tap is still waiting for confirmation. Removing
        // it here stops that confirmation whether or not this down turns out to be a double tap.
        boolean hadTapMessage = this.handler.hasMessages(3);
        if (hadTapMessage) {
          this.handler.removeMessages(3);
        }
        // This check must run before currentDown is replaced below, because the comparison uses
        // the first down and onDoubleTap receives it.
        if (this.currentDown != null && this.previousUp != null && hadTapMessage && isConsideredDoubleTap(this.currentDown, this.previousUp, event))
        {
          this.inDoubleTap = true;
          doubleTapHandled = this.doubleTapListener.onDoubleTap(this.currentDown) | this.doubleTapListener.onDoubleTapEvent(event);
        }
        else
        {
          // Starts the wait for a second tap; if the wait ends with the finger up,
          // onSingleTapConfirmed fires.
          this.handler.sendEmptyMessageDelayed(3, DOUBLE_TAP_TIMEOUT);
          doubleTapHandled = false;
        }
      }
      else
      {
        doubleTapHandled = false;
      }
      this.lastMotionX = x;
      this.lastMotionY = y;
      if (this.currentDown != null) {
        this.currentDown.recycle();
      }
      this.currentDown = MotionEvent.obtain(event);
      this.possibleTap = true;
      this.alwaysInTapRegion = true;
      this.pointerDown = true;
      this.longPressed = false;
      if (this.longpressEnabled)
      {
        this.handler.removeMessages(2);
        // The long press is timed from the down time. Example: a down at 1000 ms, with a tap
        // timeout of 100 and a long-press timeout of 500, fires at 1600 unless a move past the
        // slop, an up or a cancel removes the message first.
        this.handler.sendEmptyMessageAtTime(2, this.currentDown.getDownTime() + TAP_TIMEOUT + this.longPressTimeout);
      }
      this.handler.sendEmptyMessageAtTime(1, this.currentDown.getDownTime() + TAP_TIMEOUT);
      // When the double tap took the down, onDown is not called.
      handled = doubleTapHandled ? doubleTapHandled : this.listener.onDown(event);
      break;
    }
    case 1:
    {
      this.pointerDown = false;
      // Copied before the listener calls so it can be kept as previousUp for the next double-tap
      // check.
      MotionEvent currentUp = MotionEvent.obtain(event);
      if (this.inDoubleTap)
      {
        handled = this.doubleTapListener.onDoubleTapEvent(event);
      }
      else if (this.longPressed)
      {
        this.handler.removeMessages(3);
        this.longPressed = false;
        handled = false;
      }
      else if (this.possibleTap)
      {
        handled = this.listener.onSingleTapUp(event);
      }
      else
      {
        // Neither a tap nor a long press, so the up may end a fling. computeCurrentVelocity with
        // 1000 gives pixels per second, capped at maxFlingVelocity, and a fling is reported when
        // either axis exceeds the minimum.
        VelocityTracker tracker = this.velocityTracker;
        tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
        float velocityY = tracker.getYVelocity();
        float velocityX = tracker.getXVelocity();
        if (Math.abs(velocityY) > this.minFlingVelocity || Math.abs(velocityX) > this.minFlingVelocity) {
          handled = this.listener.onFling(this.currentDown, event, velocityX, velocityY);
        } else {
          handled = false;
        }
      }
      if (this.previousUp != null) {
        this.previousUp.recycle();
      }
      this.previousUp = currentUp;
      this.velocityTracker.recycle();
      this.velocityTracker = null;
      this.inDoubleTap = false;
      // The show-press and long-press messages are removed, but the tap message is left so a
      // single tap can still be confirmed once the double-tap timeout runs out.
      this.handler.removeMessages(1);
      this.handler.removeMessages(2);
      // onUp runs for every up, whichever branch answered.
      this.listener.onUp(event);
      break;
    }
    case 2:
    {
      if ((this.longPressed && !this.longpressMoveAllowed) || (this.multiTouchAware && event.getPointerCount() > 1)) {
        break;
      }
      // Distances are the previous point minus the current point, so moving the finger down by 10
      // pixels gives a scrollY of -10.
      float scrollX = this.lastMotionX - x;
      float scrollY = this.lastMotionY - y;
      if (this.inDoubleTap)
      {
        handled = this.doubleTapListener.onDoubleTapEvent(event);
        break;
      }
      if (this.possibleTap)
      {
        int deltaX = (int)(x - this.currentDown.getX());
        int deltaY = (int)(y - this.currentDown.getY());
        int distance = deltaX * deltaX + deltaY * deltaY;
        // Example with a touch slop of 8, squared to 64: a move of 5 by 5 gives 50 and is still a
        // possible tap, while 6 by 6 gives 72, which starts scrolling and removes the tap,
        // show-press and long-press messages. 72 is still within 400, so the touch stays in the
        // tap region.
        if (distance > this.touchSlopSquared)
        {
          handled = this.listener.onScroll(this.currentDown, event, scrollX, scrollY);
          this.lastMotionX = x;
          this.lastMotionY = y;
          this.possibleTap = false;
          this.handler.removeMessages(3);
          this.handler.removeMessages(1);
          this.handler.removeMessages(2);
        }
        else
        {
          handled = false;
        }
        if (distance > this.tapSlopSquared) {
          this.alwaysInTapRegion = false;
        }
        break;
      }
      // Once scrolling has started, a move is reported only when either axis has changed by at
      // least one pixel since the last report.
      if (Math.abs(scrollX) >= 1.0F || Math.abs(scrollY) >= 1.0F)
      {
        handled = this.listener.onScroll(this.currentDown, event, scrollX, scrollY);
        this.lastMotionX = x;
        this.lastMotionY = y;
      }
      break;
    }
    case 3:
      cancel();
      break;
    case 5:
      // With multi-touch awareness, a second pointer ends the gesture.
      if (this.multiTouchAware) {
        cancel();
      }
      break;
    case 6:
      // Handled only when two pointers are down, so one remains. The lifting pointer's index sits
      // in bits 8 to 15 of the action: if it is not 0 the pointer that remains is index 0,
      // otherwise index 1. The velocity tracker is restarted so that samples from the lifted
      // pointer are dropped.
      if (this.multiTouchAware && event.getPointerCount() == 2)
      {
        // Continue from the pointer that stays down.
        if ((action & 0xFF00) >> 8 != 0) {
          pointerIndex = 0;
        }
        this.lastMotionX = event.getX(pointerIndex);
        this.lastMotionY = event.getY(pointerIndex);
        this.velocityTracker.recycle();
        this.velocityTracker = VelocityTracker.obtain();
      }
      break;
    default:
      break;
    }
    return handled;
  }
}

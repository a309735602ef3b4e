/*
 * Decides for each gesture which party gets the touch stream: a registered handler, or its own
 * detector, whose callbacks go to the coordinate listener. onInterceptTouchEvent answers whether a
 * gesture should be taken, based on the handlers' acceptsDown, a running fling, and vertical
 * movement past the touch slop. dispatchTouch then delivers the events. touchState,
 * interceptState, activeHandler and suppressed carry state from call to call, and what is set at a
 * down decides how the later events of the same gesture are treated.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.ArrayList;

import cn.norvavio.note.edit.NoteEditView;

/**
 * Routes touches between registered DispatchedTouchHandler instances and its own detector, whose callbacks
 * go to coordinateListener. A handler that takes the down owns the gesture until up, cancel, a
 * second pointer, or returning false.
 */
public class GestureDispatcher
  extends SimpleGestureListener
{
  /**
   * Static, so every instance shares the slop set by the most recently built dispatcher. It is
   * also kept squared so it can be compared with squared distances without taking a square root.
   */
  private static int touchSlopSquared;
  private static int touchSlop = 0;
  /**
   * 0 from a down until the next up or cancel, and -1 otherwise; only updateTouchState changes it.
   */
  private int touchState = -1;
  /**
   * -1 before any down, 0 once onInterceptTouchEvent has seen a down, and 1 after a fling the
   * coordinate listener accepted. The value 1 lets the next down be taken while the editor is
   * still scrolling.
   */
  private int interceptState = -1;
  private final GestureHandler detector;
  private final ArrayList<DispatchedTouchHandler> handlers = new ArrayList<>();
  private final CoordinateGestureListener coordinateListener;
  /**
   * Y of the last down, or of the last point that crossed the slop; vertical movement is measured
   * from here.
   */
  private float lastY;
  /**
   * Handler that claimed the current gesture; while one is set, it gets events ahead of the
   * detector.
   */
  private DispatchedTouchHandler activeHandler = null;
  /**
   * Set when the active handler gives up mid-gesture; while it is set, events are dropped until an
   * up.
   */
  private boolean suppressed = false;
  private final NoteEditView editor;
  
  public GestureDispatcher(NoteEditView editor, CoordinateGestureListener coordinateListener)
  {
    touchSlop = ViewConfiguration.get(editor.getContext()).getScaledTouchSlop();
    touchSlopSquared = touchSlop * touchSlop;
    this.editor = editor;
    this.coordinateListener = coordinateListener;
    this.detector = new GestureHandler(this.editor.getContext(), this);
    // Allows moves after a long press, so those moves still reach the listener's onScroll.
    this.detector.setLongpressMoveAllowed(true);
  }
  
  /**
   * Only the vertical axis counts. With a touch slop of 8 the squared limit is 64: a move of 9
   * pixels gives 81, crosses the limit and moves lastY to the new point, while a move of 8 gives
   * 64 and does not cross it.
   */
  private boolean exceedsSlop(MotionEvent event)
  {
    float y = event.getY();
    boolean exceeded = false;
    int deltaY = (int)(y - this.lastY);
    if (deltaY * deltaY > touchSlopSquared)
    {
      this.lastY = y;
      exceeded = true;
    }
    return exceeded;
  }
  
  /**
   * Builds a down at the event's position and time, which lets the detector's gesture restart from
   * the current point; the meta state is carried over.
   */
  private MotionEvent toDownEvent(MotionEvent event)
  {
    return MotionEvent.obtain(event.getEventTime(), event.getEventTime(), 0, event.getX(), event.getY(), event.getMetaState());
  }
  
  public void setLongPressTimeout(int timeout)
  {
    this.detector.setLongPressTimeout(timeout);
  }
  
  public void addHandler(DispatchedTouchHandler handler)
  {
    this.handlers.add(handler);
  }
  
  /**
   * True between a down and its up or cancel, as tracked by updateTouchState.
   */
  public boolean isActive()
  {
    return this.touchState == 0;
  }
  
  @Override
  public boolean onDown(MotionEvent event)
  {
    return this.coordinateListener.onDown(event);
  }
  
  @Override
  public boolean onScroll(MotionEvent downEvent, MotionEvent event, float distanceX, float distanceY)
  {
    return this.coordinateListener.onScroll(downEvent, event, distanceX, distanceY);
  }
  
  public void cancelAll()
  {
    this.detector.sendCancel();
  }
  
  @Override
  public void onShowPress(MotionEvent event)
  {
    this.coordinateListener.onShowPress(event);
  }
  
  /**
   * When the listener declines the fling, this returns false and leaves interceptState unchanged.
   */
  @Override
  public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY)
  {
    boolean handled = true;
    if (this.coordinateListener.onFling(downEvent, upEvent, velocityX, velocityY)) {
      this.interceptState = 1;
    } else {
      handled = false;
    }
    return handled;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent event)
  {
    return this.coordinateListener.onSingleTapUp(event);
  }
  
  @Override
  public void onLongPress(MotionEvent event)
  {
    this.coordinateListener.onLongPress(event);
  }
  
  @Override
  public boolean onDoubleTap(MotionEvent event)
  {
    return this.coordinateListener.onDoubleTap(event);
  }
  
  public void updateTouchState(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
    case 0:
      this.touchState = 0;
      break;
    case 1:
      this.touchState = -1;
      break;
    case 3:
      this.touchState = -1;
      break;
    default:
      break;
    }
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
    case 0:
    {
      // A down right after an intercepted fling that is still running is taken over.
      boolean flingIntercept = this.interceptState == 1 && !this.editor.isScrollFinished();
      boolean intercepted;
      if (flingIntercept)
      {
        intercepted = true;
      }
      else if (this.activeHandler != null)
      {
        // While a handler is still active, only that handler is asked. Otherwise the handlers are
        // asked in the order they were added, and the first one that accepts ends the search.
        intercepted = this.activeHandler.getCoordinateListener().acceptsDown(event);
      }
      else
      {
        intercepted = false;
        for (DispatchedTouchHandler handler : this.handlers) {
          if (handler.getCoordinateListener().acceptsDown(event))
          {
            intercepted = true;
            break;
          }
        }
      }
      if (!intercepted) {
        // A down that is not intercepted is still added to the detector's velocity tracker, in the
        // same way every later move is in the move case.
        this.detector.trackVelocity(event);
      }
      // Setting the state back to 0 clears any fling state, so only the first down after a fling
      // can be taken over that way. It also arms the slop check for the moves that follow.
      this.interceptState = 0;
      this.lastY = event.getY();
      return intercepted;
    }
    case 2:
      this.detector.trackVelocity(event);
      // Once a vertical move crosses the slop, the gesture is taken and the detector's down is
      // moved to this point, so its scroll distances start here rather than at the original down.
      if (this.interceptState == 0 && exceedsSlop(event))
      {
        MotionEvent downEvent = toDownEvent(event);
        this.detector.setCurrentDown(downEvent);
        this.lastY = event.getY();
        return true;
      }
      return false;
    default:
      break;
    }
    return false;
  }
  
  public boolean dispatchTouch(MotionEvent event)
  {
    boolean handled = false;
    DispatchedTouchHandler current = this.activeHandler;
    int actionMasked = event.getActionMasked();
    switch (actionMasked)
    {
    // A cancel or a second pointer ends the gesture. The owner's listener gets onTouchEnd, or the
    // dispatcher's own listener if there is no owner, and the handler is released.
    case 3:
    case 5:
      if (current != null) {
        current.getCoordinateListener().onTouchEnd(event);
      } else {
        this.coordinateListener.onTouchEnd(event);
      }
      this.activeHandler = null;
      handled = true;
      break;
    default:
      if (current != null)
      {
        handled = current.onTouchEvent(event);
        if (!handled)
        {
          // Here activeHandler is still the same as current, and cancelling it clears its
          // detector's pending callbacks.
          this.activeHandler.cancel();
          this.suppressed = true;
          this.activeHandler = null;
        }
        // At the up the owner gets onTouchEnd even if it has just given up, and ownership and
        // suppression are both cleared.
        if (actionMasked == 1)
        {
          current.getCoordinateListener().onTouchEnd(event);
          this.suppressed = false;
          if (this.activeHandler != null) {
            this.activeHandler.cancel();
          }
          this.activeHandler = null;
        }
        else if (!handled && actionMasked == 2)
        {
          // The handler gave up the move; continue it as a fresh gesture here.
          MotionEvent downEvent = toDownEvent(event);
          this.detector.setCurrentDown(downEvent);
          this.suppressed = false;
          handled = true;
        }
        break;
      }
      // At a down with no owner, the handlers are offered the event in the order they were added,
      // and the first to return true owns the gesture.
      if (actionMasked == 0)
      {
        this.suppressed = false;
        DispatchedTouchHandler target = null;
        for (DispatchedTouchHandler handler : this.handlers) {
          if (handler.onTouchEvent(event))
          {
            target = handler;
            break;
          }
        }
        if (target != null)
        {
          this.activeHandler = target;
          // Handlers earlier in the list already saw the down and refused it, so a synthetic
          // cancel resets their detectors. Later handlers never saw the down and are skipped.
          MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, 3, 0.0F, 0.0F, 0);
          for (DispatchedTouchHandler handler : this.handlers)
          {
            if (handler == target) {
              break;
            }
            handler.onTouchEvent(cancelEvent);
          }
          cancelEvent.recycle();
          return true;
        }
      }
      else if (this.suppressed)
      {
        // Suppression stays set when a handler gives up on an event other than a move or an up;
        // those later events are then swallowed until the up clears it.
        if (actionMasked == 1) {
          this.suppressed = false;
        }
        return handled;
      }
      // With no handler owning the gesture, the dispatcher's detector runs and reports through
      // this class's callbacks to the coordinate listener.
      handled = this.detector.onTouchEvent(event);
      // Every handler saw this down and refused it; when the detector claims it, each handler gets
      // a cancel so that none keeps state from that down.
      if (handled && event.getAction() == 0)
      {
        MotionEvent cancelEvent = MotionEvent.obtain(0L, 0L, 3, 0.0F, 0.0F, 0);
        for (DispatchedTouchHandler handler : this.handlers) {
          handler.onTouchEvent(cancelEvent);
        }
        cancelEvent.recycle();
      }
      // The up also ends the gesture for the coordinate listener, through onTouchEnd.
      if (actionMasked == 1) {
        this.coordinateListener.onTouchEnd(event);
      }
      break;
    }
    return handled;
  }
}

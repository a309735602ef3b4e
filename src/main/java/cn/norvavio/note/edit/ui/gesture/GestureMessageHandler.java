/*
 * Runs the timed parts of gesture detection for one GestureHandler, reading its package-private
 * listener, currentDown and pointerDown when a message arrives. Messages are handled on the main
 * looper, or on the looper of a handler passed to the constructor, so the delayed callbacks arrive
 * on that thread.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class GestureMessageHandler
  extends Handler
{
  final GestureHandler detector;
  
  GestureMessageHandler(GestureHandler detector)
  {
    super(Looper.getMainLooper());
    this.detector = detector;
  }
  
  GestureMessageHandler(GestureHandler detector, Handler handler)
  {
    super(handler.getLooper());
    this.detector = detector;
  }
  
  // 1: show press, 2: long press, 3: single tap confirmed
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.detector.listener.onShowPress(this.detector.currentDown);
      break;
    case 2:
      this.detector.dispatchLongPress();
      break;
    case 3:
      // A confirmation is skipped while a finger is down, because a second tap is then under way.
      if (this.detector.doubleTapListener != null && !this.detector.pointerDown) {
        this.detector.doubleTapListener.onSingleTapConfirmed(this.detector.currentDown);
      }
      break;
    default:
      // The detector sends only the numbers 1 to 3; any other number throws.
      throw new RuntimeException("Unknown message " + message);
    }
  }
}

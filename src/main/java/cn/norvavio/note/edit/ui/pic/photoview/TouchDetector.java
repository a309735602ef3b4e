/*
 * Base class for the touch detectors, with a factory that picks one by API level: single-touch
 * below 5, multi-pointer below 8, and pinch-scaling from 8. The factory sets the shared listener
 * that the subclasses call back.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchDetector {
    PhotoGestureListener listener;

    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent motionEvent);

    public static TouchDetector create(Context context, PhotoGestureListener listener) {
        TouchDetector detector;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 5) {
            detector = new BaseTouchDetector(context);
        } else if (sdk < 8) {
            detector = new MultiPointerTouchDetector(context);
        } else {
            detector = new ScaleGestureTouchDetector(context);
        }
        // The listener is assigned after construction, so subclass constructors must not use it.
        detector.listener = listener;
        return detector;
    }
}

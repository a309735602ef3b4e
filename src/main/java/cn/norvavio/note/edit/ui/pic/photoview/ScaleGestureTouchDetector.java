/*
 * Adds pinch scaling on top of multi-pointer dragging. Each event goes first to a platform
 * ScaleGestureDetector, whose callbacks pass through a ScaleGestureAdapter built on this detector,
 * and then to the drag and fling logic. isInProgress reports whether a pinch is underway.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleGestureTouchDetector extends MultiPointerTouchDetector {
    private final ScaleGestureDetector scaleDetector;
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureAdapter(this);

    public ScaleGestureTouchDetector(Context context) {
        super(context);
        this.scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
    }

    @Override
    public boolean isInProgress() {
        return this.scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector must see every event. Its return value is ignored, so drag handling
        // still runs during a pinch.
        this.scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

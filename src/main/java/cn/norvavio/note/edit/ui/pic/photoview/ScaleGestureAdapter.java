package cn.norvavio.note.edit.ui.pic.photoview;

import android.view.ScaleGestureDetector;

/**
 * Passes pinch steps on to the detector's listener. A step with a scale factor that is not a
 * finite number is dropped.
 */
class ScaleGestureAdapter implements ScaleGestureDetector.OnScaleGestureListener {
    final TouchDetector detector;

    ScaleGestureAdapter(TouchDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float factor = scaleGestureDetector.getScaleFactor();
        // Returning false leaves the step unconsumed, so the detector keeps building on the last
        // accepted span and the next finite factor covers the whole movement.
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        this.detector.listener.onScale(factor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning false here would make the detector ignore the gesture, and onScale would never
        // be called.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // The end factor is passed on without the finite check that onScale applies.
        this.detector.listener.onScaleEnd(scaleGestureDetector.getScaleFactor(), scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
    }
}

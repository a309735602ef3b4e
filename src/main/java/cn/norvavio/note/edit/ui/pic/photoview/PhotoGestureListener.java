/*
 * Callbacks sent by the touch detectors: drag deltas, fling start point and velocity, and a scale
 * factor with its focus point.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

public interface PhotoGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScaleEnd(float scaleFactor, float focusX, float focusY);
}

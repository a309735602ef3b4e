/*
 * Turns single-pointer touch events into drag and fling callbacks. A down event starts a
 * VelocityTracker and records the start point. Moves report drags only after the pointer has
 * travelled past the touch slop. On up, if a drag took place and the speed reaches the minimum
 * fling velocity, a fling is reported. getEventX and getEventY are overridable hooks that let
 * subclasses choose which pointer is read.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class BaseTouchDetector extends TouchDetector {
    /**
     * Package-visible so the multi-pointer subclass can reset it when the active pointer changes.
     */
    float lastX;
    float lastY;
    private boolean isDragging;
    /**
     * Both values come from ViewConfiguration, already scaled for screen density, in pixels and
     * pixels per second.
     */
    final float minFlingVelocity;
    final float touchSlop;
    private VelocityTracker velocityTracker;

    public BaseTouchDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = (float) configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = (float) configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isInProgress() {
        // This class has no multi-step gesture, so it never reports one in progress.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions are 0 down, 1 up, 2 move and 3 cancel. getAction is compared unmasked, so
        // pointer down and up events match no case here.
        switch (event.getAction()) {
            case 0:
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
                this.lastX = getEventX(event);
                this.lastY = getEventY(event);
                this.isDragging = false;
                break;
            case 1:
                if (this.isDragging && this.velocityTracker != null) {
                    this.lastX = getEventX(event);
                    this.lastY = getEventY(event);
                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give velocities in pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float vX = this.velocityTracker.getXVelocity();
                    float vY = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                        // Velocities are negated before the callback. For example, vX −1200 and vY
                        // 300 have a larger magnitude of 1200; if that meets the minimum, onFling
                        // receives 1200 and −300.
                        this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
                    }
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 2:
                float currentX2 = getEventX(event);
                float currentY2 = getEventY(event);
                float dx = currentX2 - this.lastX;
                float dy = currentY2 - this.lastY;
                if (!this.isDragging) {
                    // Until dragging starts, lastX and lastY stay at the down point, so the slop
                    // test measures total travel. For example, dx 3 and dy 4 give a distance of 5,
                    // which is below a slop of 8. The first onDrag then carries the whole
                    // accumulated delta.
                    if (Math.sqrt((double) ((dx * dx) + (dy * dy))) >= ((double) this.touchSlop)) {
                        this.isDragging = true;
                    }
                }
                if (this.isDragging) {
                    this.listener.onDrag(dx, dy);
                    // Once dragging, the reference point moves with each event, so later deltas
                    // are incremental.
                    this.lastX = currentX2;
                    this.lastY = currentY2;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                        break;
                    }
                }
                break;
            case 3:
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }

    float getEventX(MotionEvent e) {
        return e.getX();
    }

    float getEventY(MotionEvent e) {
        return e.getY();
    }
}

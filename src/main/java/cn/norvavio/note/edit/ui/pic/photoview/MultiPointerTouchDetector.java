/*
 * Extends the single-touch detector to follow one active pointer through multi-touch. It tracks
 * that pointer's id across down, up, cancel and pointer-up events and resolves its index before
 * each event. The overridden coordinate hooks then let the inherited drag and fling logic read
 * that pointer.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerTouchDetector extends BaseTouchDetector {
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiPointerTouchDetector(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking with 255 strips the pointer index. 6 is ACTION_POINTER_UP.
        switch (event.getAction() & 255) {
            case 0:
                this.activePointerId = event.getPointerId(0);
                break;
            case 1:
            case 3:
                this.activePointerId = -1;
                break;
            case 6:
                // Mask 65280 with a shift of 8 gives the pointer index. For example, action 262
                // (0x0106) yields index 1.
                int pointerIndex = (event.getAction() & 65280) >> 8;
                if (event.getPointerId(pointerIndex) == this.activePointerId) {
                    // When the active pointer lifts, tracking moves to another remaining pointer.
                    // lastX and lastY are reset so the next move delta does not jump between
                    // fingers.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.activePointerId = event.getPointerId(newPointerIndex);
                    this.lastX = event.getX(newPointerIndex);
                    this.lastY = event.getY(newPointerIndex);
                    break;
                }
                break;
        }
        // With no active id, pointer id 0 is looked up instead. If reading at the resolved index
        // throws, the catch in getEventX falls back to the first pointer.
        this.activePointerIndex = event.findPointerIndex(this.activePointerId != -1 ? this.activePointerId : 0);
        return super.onTouchEvent(event);
    }

    @Override
    float getEventX(MotionEvent e) {
        try {
            return e.getX(this.activePointerIndex);
        } catch (Exception e2) {
            return e.getX();
        }
    }

    @Override
    float getEventY(MotionEvent e) {
        try {
            return e.getY(this.activePointerIndex);
        } catch (Exception e2) {
            return e.getY();
        }
    }
}

/*
 * Turns touch gestures into movement of a KPreviewView: a new touch stops any running scroll, a
 * drag scrolls by the gesture's offsets, and a fling starts a fling. In both cases, nearly
 * horizontal motion is kept on the x axis alone.
 */
package cn.norvavio.note.edit.share;

import android.view.MotionEvent;

import cn.norvavio.note.edit.ui.gesture.GestureListener;

class PreviewGestureListener implements GestureListener {
    final KPreviewView view;

    PreviewGestureListener(KPreviewView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Stopping first makes a new touch halt a running fling; returning false leaves the down
        // event unconsumed.
        view.stopScrolling();
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float final_distance_y;

        // nearly horizontal movement: drop the vertical part
        if((distanceX != 0) && Math.abs(distanceY/distanceX)< 0.28f){
            // Example: distanceX 50 and distanceY 10 give a ratio of 0.2, below 0.28, so only the
            // x offset is used; when distanceX is 0 the test is skipped and y is kept.
            final_distance_y = 0;
        }else{
            final_distance_y = distanceY;
        }
        // Cancelling the pending long press keeps a drag from also firing a long press.
        view.cancelLongPress();
        view.scrollBy((int) distanceX, (int) final_distance_y);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float final_distance_y;
        // nearly horizontal movement: drop the vertical part
        if((distanceX != 0) && Math.abs(distanceY/distanceX)< 0.28f){
            final_distance_y = 0;
        }else{
            final_distance_y = distanceY;
        }
        view.fling((int)-distanceX, (int)-final_distance_y);
        return true;
    }

    @Override
    public void onUp(MotionEvent e) {

    }
}

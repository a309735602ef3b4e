/*
 * Decides for NoteListContainer whether a touch becomes a list drag, writing the touch-down state
 * straight into the container's fields.
 */
package cn.norvavio.note.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

class NoteListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final NoteListContainer container;

    NoteListGestureListener(NoteListContainer container) {
        this.container = container;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        container.touchInList = container.callback.isTouchInside(e.getX(), e.getY());
        container.downY = e.getY();
        // Returning false here means the down event is not intercepted and stays with the
        // children.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous Y minus the current Y, so a negative value means the finger is
        // moving down. An expanded list captures downward drags and a collapsed list captures
        // upward ones; in any other state nothing is captured.
        boolean consumeEvent = false;
        if (container.touchInList) {
            if (container.callback.isExpanded()) {
                consumeEvent = distanceY < 0 && container.callback.canDrag();
            } else if (container.callback.isCollapsed()) {
                consumeEvent = distanceY > 0 && container.callback.canDrag();
            }
        }
        return consumeEvent;
    }

}

/*
 * Lets the user drag the caret by its handle. acceptsDown and onDown claim a gesture only when the
 * touch is inside the caret's handle bounds, and onDown pauses the hide timer. Moves feed the
 * auto-scroller, and while it is not scrolling moveCaretTo hit-tests a point above the finger,
 * moves the note's cursor and repositions the CaretLayer. onUp stops scrolling, restarts the hide
 * timer and validates the cursor. setCaret must run before any touch; the CaretLayer constructor
 * does this.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.view.MotionEvent;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.layout.CaretBounds;
import cn.norvavio.note.edit.layout.CursorPosition;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.edit.ui.gesture.TouchHandler;

/**
 * 处理光标相关的触摸事件
 */
public class CaretTouchHandler extends TouchHandler {
    private final NoteEditView host;
    private final EditTouchController controller;
    /**
     * True from a down on the handle until the next up; only then do moves move the caret.
     */
    private boolean touchingCaret = false;
    private CaretLayer caret;


    public CaretTouchHandler(NoteEditView host, EditTouchController controller) {
        super(host, controller);
        this.host = host;
        this.controller = controller;
    }

    @Override
    protected void onPointerUp(int x, int y) {
        host.getMenu().dismissAll();
    }

    public void setCaret(CaretLayer caret) {
        this.caret = caret;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Cancelling the timer keeps CaretHideTask from hiding the handle while it is being
        // dragged.
        touchingCaret = caret.isHandleHit(x, y);
        if (touchingCaret) {
            caret.cancelHideTimer();
        }
        return touchingCaret;
    }

    @Override
    protected void onPointerMove(int x, int y) {
        controller.getAutoScroller().updateDrag(x, y);
        // Caret moves are skipped while the auto-scroller is moving the content.
        if (!controller.getAutoScroller().isScrolling() && touchingCaret) {
            moveCaretTo(x, y);
        }
    }

    /**
     * Tests a point three handle radii above the finger so the caret is not hidden under it.
     * Example: radius 20 and y=600 give hitY=540. If the line found there reaches down to the
     * finger (when below the handle top) or to the handle top, it retests just above the current
     * handle top instead.
     */
    public void moveCaretTo(int x, int y) {
        int caretTop = caret.getHandleTop();
        boolean below = caretTop < y;
        int hitY = y - (caret.getHandleRadius() << 1) - caret.getHandleRadius();
        CursorPosition pos = host.getHitLocate().hitTest(x, hitY);
        if (pos != null && pos.isInsideText()) {
            CaretBounds bounds = host.getHitLocate().caretAt(pos);
            if (bounds != null) {
                if (bounds.top + bounds.height >= (below ? y : caretTop)) {
                    pos = host.getHitLocate().hitTest(x, caretTop - 1);
                    if (pos != null) {
                        bounds = host.getHitLocate().caretAt(pos);
                    } else {
                        bounds = null;
                    }
                }
                // Writes the selection and moves the caret only when the position differs from the
                // current selection start, which avoids repaints during small moves.
                if (pos != null && !pos.matches(this.host.getNote().getSelection().getStart()) && bounds != null) {
                    this.host.getNote().getSelection().setCursor(pos.paragraph, pos.offset);
                    // Subtracting half the caret width centres the drawn line on the caret's slot.
                    this.caret.showOrUpdate(bounds.left - bounds.width / 2, bounds.top, bounds.height);
                }
            }
        }
    }

    public boolean isTouchingCaret() {
        return touchingCaret;
    }

    @Override
    public void onUp(MotionEvent e) {
        controller.getAutoScroller().stopScrolling();
        // Restarts the three-second handle timer paused in onDown and checks the action at the new
        // cursor.
        if (caret.isShowing()) {
            caret.startHideTimer();
            host.validateAction(host.getNote().getSelection().getStart());
        }
        this.touchingCaret = false;
    }

    @Override
    public boolean acceptsDown(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Only the caret handle is claimed; other touches are left to other handlers.
        return caret.isHandleHit(x, y);
    }

}

/*
 * Routes touches on attachment lines to that line's AudioItemView, and otherwise defers scrolling
 * to the base TouchHandler. acceptsDown picks the target by scanning line layouts for an
 * attachment paragraph whose vertical span holds the touch; onDown, onScroll and onUp then forward
 * events with that line's top. A vertical move past the touch slop before the target owns a drag
 * sends it a synthetic ACTION_CANCEL and turns the gesture into a scroll. Preview mode locks all
 * of this off at acceptsDown.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.AudioItemView;
import cn.norvavio.note.edit.blocks.LineLayout;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.edit.ui.gesture.TouchHandler;

public class LineTapHandler extends TouchHandler {
    private final NoteEditView host;
    private final EditTouchController controller;
    /**
     * Platform touch slop in pixels for this display density; onScroll compares vertical distance
     * with it.
     */
    private int touchSlop;
    /**
     * Set once a gesture has turned into a scroll; later moves in that gesture are not handled
     * here.
     */
    private boolean scrolling = false;
    /**
     * Set once the target has taken a move; after that every move is forwarded and the slop test
     * is skipped.
     */
    private boolean draggingLine = false;
    /**
     * Preview-mode state captured at acceptsDown and kept for the whole gesture.
     */
    private boolean locked;
    private AudioItemView lineTarget;
    /**
     * Top of the target line, passed with each forwarded event so the target can place it relative
     * to the line.
     */
    private int lineTop;

    public LineTapHandler(NoteEditView host, EditTouchController controller) {
        super(host, controller);
        this.host = host;
        this.controller = controller;
        ViewConfiguration conf = ViewConfiguration.get(this.host.getContext());
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean handled = false;
        if (!locked) {
            if (lineTarget != null) {
                // onDown returns false when there is no target or the target declines the down,
                // even though acceptsDown claimed it.
                handled = lineTarget.dispatchTouch(e, lineTop);
            }

            if (handled) {
                scrolling = false;
            }
        }

        return handled;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        boolean handled = false;
        // A locked or already scrolling gesture is not handled, so the event goes elsewhere.
        if (locked || scrolling) {
        }
        else if (draggingLine && lineTarget != null) {
            lineTarget.dispatchTouch(e2, lineTop);
            handled = true;
        }
        else if (Math.abs(dy) > touchSlop) {
            scrolling = true;
            cancelLongPress();

            if (lineTarget != null) {
                // The synthetic cancel has zero times and coordinates and is sent with top 0; it
                // only tells the target to drop its gesture before the target is cleared.
                MotionEvent cancel = MotionEvent.obtain(0, 0,
                        MotionEvent.ACTION_CANCEL, 0, 0, 0);
                lineTarget.dispatchTouch(cancel, 0);
                cancel.recycle();
            }

            lineTarget = null;
        }
        else if (lineTarget != null) {
            lineTarget.dispatchTouch(e2, lineTop);
            handled = draggingLine = true;
        }
        else {
            handled = super.onScroll(e1, e2, dx, dy);
        }

        return handled;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        super.onDoubleTap(e);
        return controller.onDoubleTap(e);
    }

    @Override
    public void onUp(MotionEvent e) {
        super.onUp(e);

        // Forwards the up to the target and resets per-gesture flags; lineTarget stays set until
        // the next acceptsDown replaces it.
        if (!locked) {
            if (lineTarget != null) {
                lineTarget.dispatchTouch(e, lineTop);
            }
            scrolling = false;
            draggingLine = false;
        }
    }

    @Override
    public boolean acceptsDown(MotionEvent e) {
        boolean handled = false;
        locked = host.isPreviewMode();
        if (!locked) {
            // Scans lines in order and stops at the first attachment line whose top and bottom,
            // both inclusive, hold the touch y.
            int lineCount = host.getLayouts().getLineCount();
            scrolling = false;
            draggingLine = false;

            for (int i = 0; i < lineCount; i++) {
                LineLayout line = host.getLayouts().getLine(i, false);
                if (line.getParagraph().getContent().isAttachment()) {
                    int top = line.getTop();
                    int bottom = line.getBottom();

                    if (top <= e.getY() && bottom >= e.getY()) {
                        handled = true;
                        scrolling = false;
                        lineTarget = line.getAudioItemView();
                        lineTop = top;
                        break;
                    }
                }
            }

            // Clearing the target on a miss keeps a stale view from receiving later events.
            if (!handled) {
                lineTarget = null;
            }
        }

        return handled;
    }
}

/*
 * Handles touches on an active selection: dragging either handle to resize it, and taps inside it.
 * onDown records which handle was hit, with draggingEnd true meaning the start handle, as
 * getHandleY(draggingEnd) and onUp show. Moves go through the auto-scroller, then moveSelectionTo
 * and extendSelection, which order the two positions, may swap the dragged handle when they cross,
 * write the note selection and push new SelectionBounds to the layer. onPointerUp handles taps
 * inside the selection, and onUp resets per-gesture flags. setHandleLayer must run before any
 * touch; the layer's constructor does this.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.view.MotionEvent;

import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.layout.CaretBounds;
import cn.norvavio.note.edit.layout.CursorPosition;
import cn.norvavio.note.edit.layout.SelectionBounds;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.edit.ui.gesture.TouchHandler;

public class SelectionTouchHandler extends TouchHandler {
    private final NoteEditView host;
    private final EditTouchController controller;
    private SelectionHandleLayer handleLayer;
    private int downX;
    private int downY;
    /**
     * True while the start handle is the moving one; onUp does not reset it, so it persists until
     * onDown or setDraggingEnd changes it.
     */
    private boolean draggingEnd = false;
    /**
     * The down hit a selection rectangle but neither handle; moves then only check for a vertical
     * swipe.
     */
    private boolean selectingInside = false;
    private boolean touchedHandle = false;
    /**
     * Set by any move since down; onUp uses it to decide whether to dismiss menus.
     */
    private boolean dragged = false;

    /**
     * Keyboard state captured at down, so a keyboard change mid-gesture does not change onUp.
     */
    private boolean editable = false;

    public SelectionTouchHandler(NoteEditView host, EditTouchController controller) {
        super(host, controller);
        this.host = host;
        this.controller = controller;
    }

    /**
     * endPos ends up as the candidate start and startPos as the candidate end, as the comparison
     * with prevStart and prevEnd and the setRange argument order show.
     */
    private void extendSelection(CaretBounds bounds, CursorPosition endPos, int touchedX, int touchedY) {
        CursorPosition startPos;
        // When the start handle moves, the fixed side is the current selection end and the hit
        // becomes the new start; otherwise the current start is fixed and the hit becomes the new
        // end.
        if (this.draggingEnd) {
            startPos = CursorPosition.fromTextPosition(this.getNoteSelection().getEnd());
        } else {
            startPos = endPos;
            endPos = CursorPosition.fromTextPosition(this.getNoteSelection().getStart());
        }

        boolean switching = false;
        if (!endPos.isAtOrAfter(startPos)) {
            // Special handling runs when both names refer to one object, or when the caret bottom
            // meets the dragged handle's tip and the caret's top-left lies in that handle's box.
            // Any other failed order check just swaps which handle is dragged.
            if (endPos == startPos || bounds != null && bounds.top + bounds.height == this.handleLayer.getHandleY(this.draggingEnd) && (this.draggingEnd && this.handleLayer.isEndHandleTouched(bounds.left, bounds.top + 1) || !this.draggingEnd && this.handleLayer.isStartHandleTouched(bounds.left, bounds.top + 1))) {
                if (this.draggingEnd) {
                    if (endPos == startPos) {
                        // Steps back one position so the range keeps some extent; at the first
                        // position getPrevious gives null and the drag is ignored.
                        endPos = this.host.getHitLocate().getPrevious(startPos);
                        if (endPos == null) {
                            return;
                        }
                    }

                    // The dragged side is swapped only when the finger is in the end handle's box
                    // and not the start handle's box, which avoids flip-flopping where the boxes
                    // overlap.
                    if (this.handleLayer.isEndHandleTouched(touchedX, touchedY) && !this.handleLayer.isStartHandleTouched(touchedX, touchedY)) {
                        this.draggingEnd = !this.draggingEnd;
                        switching = true;
                    }
                } else {
                    if (endPos == startPos) {
                        startPos = this.host.getHitLocate().nextPosition(endPos);
                        if (startPos == null) {
                            return;
                        }
                    }

                    if (this.handleLayer.isStartHandleTouched(touchedX, touchedY) && !this.handleLayer.isEndHandleTouched(touchedX, touchedY)) {
                        this.draggingEnd = !this.draggingEnd;
                        switching = true;
                    }
                }
            } else {
                this.draggingEnd = !this.draggingEnd;
                switching = true;
            }

            // If the order check still fails, a swapped drag is rebuilt one position from the
            // other side so the two stay apart; otherwise the two positions are swapped.
            if (!endPos.isAtOrAfter(startPos)) {
                if (switching) {
                    if (this.draggingEnd) {
                        startPos = this.host.getHitLocate().nextPosition(endPos);
                    } else {
                        endPos = this.host.getHitLocate().getPrevious(startPos);
                    }
                } else {
                    CursorPosition tmp = endPos;
                    endPos = startPos;
                    startPos = tmp;
                }
            }
        }

        // nextPosition or getPrevious can give null; the selection then stays as it was.
        if (endPos != null && startPos != null) {
            TextPosition prevStart = this.getNoteSelection().getStart();
            TextPosition prevEnd = this.getNoteSelection().getEnd();
            // Skips all work when the drag yields the selection already in place.
            if (!endPos.matches(prevStart) || !startPos.matches(prevEnd)) {
                // 判断是否跨区域选择
                if (((NoteParagraph) this.host.getNote().getPages().get(0)).isLocked() && (endPos.paragraph != 0 || startPos.paragraph != 0) && (endPos.paragraph == 0 || startPos.paragraph == 0)) {
                    return;
                }

                this.getNoteSelection().setRange(endPos.paragraph, endPos.offset, startPos.paragraph, startPos.offset);
                SelectionBounds selBounds = host.getHitLocate().selectionBounds(this.getNoteSelection().getStart(), this.getNoteSelection().getEnd());
                if (selBounds != null) {
                    // Handles are shown without their own repaint because setSelection repaints
                    // the whole view next.
                    handleLayer.setHandlesVisible(true, false);
                    handleLayer.setSelection(selBounds);
                }
            }

        }
    }

    private Selection2 getNoteSelection() {
        return host.getNote().getSelection();
    }

    /**
     * A tap outside the selection only dismisses menus. Inside it, with the keyboard up, the tap
     * is passed on as a click unless it hits a start position; with the keyboard down, a range
     * selection is collapsed to paragraph 0 offset 0 and replaced by the context menu, and a
     * collapsed one is shown via the controller.
     */
    @Override
    protected void onPointerUp(int x, int y) {
        Selection2 selection = host.getNote().getSelection();
        if (!this.selectingInside) {
            host.getMenu().dismissAll();
            return;
        }

        CursorPosition pos;
        if (host.isKeyboardShowing()) {
            pos = host.getHitLocate().hitTest(x, y);
            if (pos != null && !pos.atStart) {
                controller.onClickHitResult(pos, true);
            }
        } else if (!selection.isCollapsed()) {
            selection.setCursor(0, 0);
            selection.setActive(false);
            this.host.getMenu().showContextMenu();
            controller.hideAllHandles();
        } else {
            controller.showViewBySelection(true, null);
        }
    }

    public void setHandleLayer(SelectionHandleLayer handleLayer) {
        this.handleLayer = handleLayer;
    }

    public void setDraggingEnd(boolean value) {
        this.draggingEnd = value;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        boolean hit = false;
        downX = x;
        downY = y;
        this.editable = host.isKeyboardShowing();
        boolean startHit = handleLayer.isStartHandleTouched(x, y);
        boolean endHit = handleLayer.isEndHandleTouched(x, y);
        this.selectingInside = false;
        // Assumed true and cleared in the last branch when neither handle is hit.
        this.touchedHandle = true;
        // Overlapping boxes are settled by isStartHandleCloser; a single hit sets draggingEnd to
        // whether that hit was the start handle.
        if (startHit && endHit) {
            this.draggingEnd = handleLayer.isStartHandleCloser(x, y);
        } else if (startHit || endHit) {
            this.draggingEnd = startHit;
        } else {
            this.selectingInside = handleLayer.isInSelection(x, y);
            this.touchedHandle = false;
        }

        hit = startHit || endHit || this.selectingInside;
        return hit;
    }

    /**
     * Inside the selection, a mostly vertical move cancels the pending long press. Example: down
     * (100,100), now (105,130): 30 exceeds 5, so it cancels.
     */
    @Override
    protected void onPointerMove(int x, int y) {
        this.dragged = true;

        if (!this.selectingInside) {
            controller.getAutoScroller().updateDrag(x, y);
            if (!controller.getAutoScroller().isScrolling()) {
                this.moveSelectionTo(x, y);
            }
        } else if (Math.abs(this.downY - y) > Math.abs(this.downX - x)) {
            this.cancelLongPress();
        }

    }

    /**
     * Tests three radii above the finger, but not above one pixel below the selection top.
     * Example: radius 20 and top 400: y=500 gives 440, y=430 gives 401, and y=380 stays 380.
     */
    public void moveSelectionTo(int x, int y) {
        int handleY = this.handleLayer.getHandleY(this.draggingEnd);
        int handleRadius = this.handleLayer.getHandleRadius(this.draggingEnd);
        int hitY = controller.getSelectionTop() < y
                ? Math.max(y - (handleRadius << 1) - handleRadius, controller.getSelectionTop() + 1)
                : y;

        // Moves the hit point back to the caret slot, since the start handle centre sits one
        // radius left of it and the end handle one radius right.
        int hitX = this.draggingEnd ? x + handleRadius : x - handleRadius;
        CursorPosition pos = this.host.getHitLocate().hitTest(hitX, hitY);
        if (pos != null) {
            CaretBounds bounds = null;
            bounds = pos != null ? host.getHitLocate().computeCaret(pos.paragraph, pos.offset) : null;
            this.extendSelection(bounds, pos, x, y);
        }
    }

    public boolean isTouchedHandle() {
        return this.touchedHandle;
    }

    public boolean isDraggingEnd() {
        return this.draggingEnd;
    }

    @Override
    public void onUp(MotionEvent e) {
        controller.getAutoScroller().stopScrolling();
        if (!this.host.getNote().getSelection().isCollapsed()) {
            // Menus are dismissed when the keyboard was up at down, or after a drag that began on
            // a handle.
            if (this.editable || !this.selectingInside && this.dragged) {
                this.host.getMenu().dismissAll();
            }
            if (this.touchedHandle) {
                // Validates the position just moved: the start when the start handle was dragged,
                // otherwise the end.
                host.validateAction(this.draggingEnd ? this.getNoteSelection().getStart() : this.getNoteSelection().getEnd());
            }
        }

        this.selectingInside = false;
        this.editable = false;
        this.dragged = false;
        this.touchedHandle = false;
    }

    /**
     * Claims only the handles; a touch inside the selection still gets onDown's handling once
     * another path routes the down here.
     */
    @Override
    public boolean acceptsDown(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        return this.handleLayer.isStartHandleTouched(x, y) || this.handleLayer.isEndHandleTouched(x, y);
    }
}

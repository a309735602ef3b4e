/*
 * Handles touches on the editor's reminder area. A press inside the area highlights it and claims
 * the gesture, and lifting the finger clears the highlight. A double tap or a long press sends the
 * same remind command and records the same statistic.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.edit.NoteEditView;

class RemindGestureHandler extends GestureTool {

    public RemindGestureHandler(NoteEditView editor) {
        super(editor);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean handle = isInRemindArea(e);
        if (handle) {
            this.editor.getRemindLayout().setHighlighted(true);
            this.editor.invalidate();
        }
        return handle;
    }

    /**
     * A confirmed single tap is consumed without any action.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    @Override
    public void onUp(MotionEvent e) {
        this.editor.getRemindLayout().setHighlighted(false);
        this.editor.invalidate();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        editor.getCommandCenter().handleAction("ID_CLICK_REMIND");
        Statistics.recordEvent("note_edit_click_remind_time");
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        editor.getCommandCenter().handleAction("ID_CLICK_REMIND");
        Statistics.recordEvent("note_edit_click_remind_time");
    }

    private boolean isInRemindArea(MotionEvent e) {
        boolean isInArea = false;
        if (this.editor.getRemindLayout() != null) {
            // Event coordinates are converted to the editor's absolute space before they are
            // compared with the layout bounds. Edges count as inside, and a missing layout gives
            // false.
            int x = this.editor.toAbsoluteX((int) e.getX());
            int y = this.editor.toAbsoluteY((int) e.getY());
            Rect rect = this.editor.getRemindLayout().getBounds();
            isInArea = x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
        }
        return isInArea;
    }

}

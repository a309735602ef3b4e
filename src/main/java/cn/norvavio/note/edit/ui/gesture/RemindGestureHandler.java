package cn.norvavio.note.edit.ui.gesture;

import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.edit.NoteEditView;

/**
 * Routes touches on the reminder area: highlights it while pressed and opens the reminder on
 * double tap or long press.
 */
class RemindGestureHandler extends BaseGestureHandler {

    public RemindGestureHandler(NoteEditView editor) {
        super(editor);
    }

    @Override
    public boolean onRemindDown(MotionEvent e) {
        // Only a touch inside the reminder bounds is claimed, so other handlers still get touches
        // elsewhere.
        boolean handle = isInRemindArea(e);
        if (handle) {
            this.host.getRemindLayout().setHighlighted(true);
            this.host.invalidate();
        }
        return handle;
    }

    @Override public boolean onRemindSingleTap(MotionEvent e) {
        return true;
    }

    @Override
    public void onRemindUp(MotionEvent e) {
        // Clears the highlight on every up, even for a touch that never set it.
        this.host.getRemindLayout().setHighlighted(false);
        this.host.invalidate();
    }

    @Override
    public boolean onRemindDoubleTap(MotionEvent e) {
        host.getCommandCenter().execute("ID_CLICK_REMIND");
        Statistics.recordEvent("note_edit_click_remind_time");
        return true;
    }

    @Override
    public boolean onRemindLongPress(MotionEvent e) {
        host.getCommandCenter().execute("ID_CLICK_REMIND");
        Statistics.recordEvent("note_edit_click_remind_time");
        return true;
    }

    /**
     * Returns false when there is no reminder layout; the view coordinates are converted to
     * absolute ones before testing against the layout bounds, with edges inclusive.
     */
    private boolean isInRemindArea(MotionEvent e) {
        boolean isInArea = false;
        if (this.host.getRemindLayout() != null) {
            int x = this.host.toAbsoluteX((int) e.getX());
            int y = this.host.toAbsoluteY((int) e.getY());
            Rect rect = this.host.getRemindLayout().getBounds();
            isInArea = x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
        }
        return isInArea;
    }

}

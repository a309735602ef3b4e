/*
 * Watches the touches a popup window intercepts. On ACTION_OUTSIDE it dismisses the popup and
 * reports the event as consumed. Any other touch returns false, so the window handles it normally.
 */
package cn.norvavio.note.edit.ui.menu;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final PopupMenuBase popup;

    TouchListener(PopupMenuBase po) {
        this.popup = po;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean consumed = false;
        // ACTION_OUTSIDE reaches this listener only because PopupMenuBase makes its window outside
        // touchable and gives it a background.
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.popup.dismiss();
            consumed = true;
        }
        return consumed;
    }
}

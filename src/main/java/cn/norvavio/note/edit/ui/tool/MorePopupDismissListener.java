/*
 * Resets MorePopupMenu's showing flag on every popup dismissal, however it happened, so showAbove
 * can open it again.
 */
package cn.norvavio.note.edit.ui.tool;

import android.widget.PopupWindow;

class MorePopupDismissListener implements PopupWindow.OnDismissListener {
    final MorePopupMenu menu;

    MorePopupDismissListener(MorePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        menu.popupShowing = false;
    }
}

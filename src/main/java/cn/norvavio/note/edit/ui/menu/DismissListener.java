/*
 * Relays the popup window's dismiss callback to the owning menu's dismiss method.
 */
package cn.norvavio.note.edit.ui.menu;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {

    final PopupMenuBase popup;

    DismissListener(PopupMenuBase po) {
        this.popup = po;
    }

    public void onDismiss() {
        popup.dismiss();
    }
}

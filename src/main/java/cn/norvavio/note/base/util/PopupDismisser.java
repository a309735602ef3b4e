/*
 * Runnable that dismisses the PopupWindow it was built with.
 */
package cn.norvavio.note.base.util;

import android.widget.PopupWindow;

final class PopupDismisser implements Runnable {
    final PopupWindow window;

    PopupDismisser(PopupWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        // Any exception from dismiss is caught and dropped, so a late run cannot throw on the
        // thread that runs it.
        try {
            window.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }
}

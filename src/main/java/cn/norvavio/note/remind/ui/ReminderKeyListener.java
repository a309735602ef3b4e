/*
 * Key handler that treats the back key as a 15-minute snooze (900000 ms) and consumes it; every
 * other key is left unhandled.
 */
package cn.norvavio.note.remind.ui;

import android.view.KeyEvent;

class ReminderKeyListener implements KeyDownListener {

    final ReminderFragment fragment;

    ReminderKeyListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.fragment.remindLater(15 * 60 * 1000);
            return true;
        }
        return false;
    }
}

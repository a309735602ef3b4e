/*
 * Callback the reminder activity uses to hand key-down events to its fragment.
 */
package cn.norvavio.note.remind.ui;

import android.view.KeyEvent;

interface KeyDownListener {
    boolean handleKeyDown(int keyCode, KeyEvent keyEvent);
}

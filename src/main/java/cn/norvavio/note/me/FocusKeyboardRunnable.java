/*
 * Runnable that focuses an EditText and then opens the soft keyboard for it, so the keyboard has a
 * focused target.
 */
package cn.norvavio.note.me;

import android.widget.EditText;

import cn.norvavio.note.base.util.ScreenUtil;

final class FocusKeyboardRunnable implements Runnable {
    final EditText editText;

    FocusKeyboardRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        editText.requestFocus();
        ScreenUtil.showSoftKeyboard(editText);
    }
}

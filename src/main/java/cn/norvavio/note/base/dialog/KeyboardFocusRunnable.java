/*
 * Runnable that, when run, asks ScreenUtil to show the soft keyboard for the given view and then
 * gives that view focus.
 */
package cn.norvavio.note.base.dialog;

import android.view.View;

import cn.norvavio.note.base.util.ScreenUtil;

final class KeyboardFocusRunnable implements Runnable {

    KeyboardFocusRunnable(View v) {
        this.view = v;
    }

    private final View view;

    @Override
    public void run() {
        ScreenUtil.showSoftKeyboard(view);
        view.requestFocus();
    }

}

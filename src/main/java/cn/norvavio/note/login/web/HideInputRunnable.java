/*
 * Hides the soft keyboard from the dialog's root view, then dismisses as a cancel, which also ends
 * the callback's loading state.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.edit.input.InputMethodHelper;

class HideInputRunnable implements Runnable {
    final WebLoginDialog dialog;

    HideInputRunnable(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InputMethodHelper.hideKeyboard(dialog.rootView);
        dialog.dismissOnUiThread(true);
    }
}

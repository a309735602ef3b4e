/*
 * Back button handler: a pending registration back or a web history step is tried first, and only
 * when neither applies is the keyboard hidden and the dialog closed.
 */
package cn.norvavio.note.login.web;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WebLoginDialog dialog;

    BackClickListener(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.consumeRegistrationBack() && !dialog.handleBack()) {
            dialog.hideInputAndDismiss();
        }
    }
}

/*
 * OK handler for the logout confirmation. It closes the dialog and then runs the caller's optional
 * Runnable.
 */
package cn.norvavio.note.ui.util;

import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;

final class LogoutClickListener implements View.OnClickListener {

    final OkCancelDialog dialog;
    final Runnable runnable;

    LogoutClickListener(OkCancelDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the action runs. A null runnable just closes it.
        dialog.dismiss();
        if (runnable != null) {
            runnable.run();
        }
    }
}

/*
 * Clears the host's dialog reference when the dialog is dismissed, so the host's next getDialog
 * call builds a fresh dialog.
 */
package cn.norvavio.note.login.web;

import android.content.DialogInterface;

class HostDismissListener implements DialogInterface.OnDismissListener {
    final LoginWebDialogHost host;

    HostDismissListener(LoginWebDialogHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.host.dialog = null;
    }
}

/*
 * Click handler that dismisses the AccountChooserDialog it was built with; the dialog uses it for
 * its back view.
 */
package cn.norvavio.note.login.web;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AccountChooserDialog dialog;

    DismissClickListener(AccountChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

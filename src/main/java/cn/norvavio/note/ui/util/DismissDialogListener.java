/*
 * Cancel button handler that hides the soft keyboard and then closes its CustomDialog.
 */
package cn.norvavio.note.ui.util;

import android.view.View;

import cn.norvavio.note.base.dialog.CustomDialog;

final class DismissDialogListener implements View.OnClickListener {

    final CustomDialog dialog;

    DismissDialogListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hiding comes first, while the dialog window and its token still exist.
        DialogUtils.hideSoftInput(dialog);
        dialog.dismiss();
    }
}

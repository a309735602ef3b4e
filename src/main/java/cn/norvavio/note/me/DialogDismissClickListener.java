/*
 * Click listener that closes a CustomDialog, hiding the soft keyboard through
 * PhotoChoiceDialog.hideKeyboard before the dismiss.
 */
package cn.norvavio.note.me;

import android.view.View;

import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.dialog.PhotoChoiceDialog;

final class DialogDismissClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DialogDismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, while the dialog is still showing.
        PhotoChoiceDialog.hideKeyboard(dialog);
        dialog.dismiss();
    }
}

/*
 * Handles the OK button of the group name dialog. If the field is not empty, it hides the
 * keyboard, closes the dialog and passes the trimmed text to the optional callback.
 */
package cn.norvavio.note.ui.util;

import android.view.View;
import android.widget.EditText;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.dialog.CustomDialog;

final class ConfirmClickListener implements View.OnClickListener {
    final EditText editText;
    final CustomDialog dialog;
    final ResultCallback callback;

    ConfirmClickListener(EditText editText, CustomDialog dialog, ResultCallback callback) {
        this.editText = editText;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // While the field is empty nothing happens: the dialog stays open and the callback is not
        // called.
        if (editText.getText().length() == 0) {
            return;
        }
        // This runs before dismiss, while the dialog window is still attached and hideSoftInput
        // can read its token.
        DialogUtils.hideSoftInput(dialog);
        dialog.dismiss();
        if (callback != null) {
            callback.onResult(editText.getText().toString().trim());
        }
    }
}

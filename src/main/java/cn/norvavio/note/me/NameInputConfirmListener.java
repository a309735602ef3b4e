/*
 * Confirm button of the nickname dialog: it trims the input and accepts it only if it matches the
 * allowed character pattern. On a match it hides the keyboard, dismisses the dialog and passes the
 * text to the callback.
 */
package cn.norvavio.note.me;

import android.view.View;
import android.widget.EditText;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.dialog.PhotoChoiceDialog;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

import java.util.regex.Pattern;

final class NameInputConfirmListener implements View.OnClickListener {

    final EditText nameInput;
    final CustomDialog dialog;
    final ResultCallback callback;

    NameInputConfirmListener(EditText nameInput, CustomDialog dialog, ResultCallback callback) {
        this.nameInput = nameInput;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Empty raw input does nothing. Whitespace-only input trims to "" and fails the pattern's
        // one-or-more rule, so it shows the invalid-characters toast instead.
        if (this.nameInput.getText().length() != 0) {
            String result = this.nameInput.getText().toString().trim();
            // Allowed characters are U+0800 to U+9FA5, ASCII letters, digits and underscore; for
            // example "note_1" passes, while "a b" fails on the space.
            if (Pattern.compile("^[\u0800-\u9fa5A-Za-z0-9_]+$").matcher(result).matches()) {
                PhotoChoiceDialog.hideKeyboard(this.dialog);
                this.dialog.dismiss();
                // With a null callback the dialog still closes; the name is simply not delivered.
                if (this.callback != null) {
                    this.callback.onResult(result);
                }
            } else {
                ToastUtils.showToast(R.string.public_invalid_characters);
            }
        }
    }
}

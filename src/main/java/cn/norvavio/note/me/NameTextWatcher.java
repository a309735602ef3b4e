package cn.norvavio.note.me;

import android.text.Editable;
import android.text.TextWatcher;

import cn.norvavio.note.base.dialog.CustomDialog;

/**
 * Runs the given runnable after every change of the nickname dialog's text, so the OK button
 * colour follows the input.
 */
final class NameTextWatcher implements TextWatcher {
    final CustomDialog dialog;
    final Runnable onChange;

    NameTextWatcher(CustomDialog dialog, Runnable onChange) {
        this.dialog = dialog;
        this.onChange = onChange;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.onChange.run();
    }
}

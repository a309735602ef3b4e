package cn.norvavio.note.me;

import android.text.Editable;

import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.text.SimpleTextWatcher;

/**
 * Runs the given runnable after every change of the nickname dialog's text, so the OK button
 * colour follows the input.
 */
final class NameTextWatcher extends SimpleTextWatcher {
    final CustomDialog dialog;
    final Runnable onChange;

    NameTextWatcher(CustomDialog dialog, Runnable onChange) {
        this.dialog = dialog;
        this.onChange = onChange;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires for programmatic setText, and always after the text has changed.
        this.onChange.run();
    }
}

package cn.norvavio.note.ui.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the given task after every change of the watched text.
 */
final class TextWatcherAdapter implements TextWatcher {
    final Runnable onChange;

    TextWatcherAdapter(Runnable onChange) {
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
        onChange.run();
    }
}

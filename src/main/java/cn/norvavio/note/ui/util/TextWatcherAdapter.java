package cn.norvavio.note.ui.util;

import android.text.Editable;

import cn.norvavio.note.base.text.SimpleTextWatcher;

/**
 * Runs the given task after every change of the watched text.
 */
final class TextWatcherAdapter extends SimpleTextWatcher {
    final Runnable onChange;

    TextWatcherAdapter(Runnable onChange) {
        this.onChange = onChange;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, programmatic setText included, without checking what
        // changed.
        onChange.run();
    }
}

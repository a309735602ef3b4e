/*
 * Text watcher for the feedback input: after each edit, and after the base class handling, it asks
 * FeedbackActivity to reapply its status bar color.
 */
package cn.norvavio.note.me;

import android.text.Editable;

import cn.norvavio.note.base.text.SimpleTextWatcher;

class FeedbackTextWatcher extends SimpleTextWatcher {

    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        this.activity.applyStatusBarColor();
    }
}

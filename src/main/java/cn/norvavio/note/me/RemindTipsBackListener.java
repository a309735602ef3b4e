/*
 * Back button handler that closes RemindTipsActivity with finish on every click, ignoring the
 * view.
 */
package cn.norvavio.note.me;

import android.view.View;

class RemindTipsBackListener implements View.OnClickListener {

    final RemindTipsActivity activity;

    RemindTipsBackListener(RemindTipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

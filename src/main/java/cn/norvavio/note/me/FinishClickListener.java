/*
 * Click listener that finishes the activity it was built with, whatever view is clicked.
 */
package cn.norvavio.note.me;

import android.app.Activity;
import android.view.View;

/**
 * Back button that finishes the given activity.
 */
class FinishClickListener implements View.OnClickListener {

    final Activity activity;

    FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

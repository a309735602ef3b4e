/*
 * Handler for the start button on the first-run page; moves on through proceedWhenReady, or waits
 * there for the preset notes.
 */
package cn.norvavio.note;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.proceedWhenReady();
    }
}

/*
 * Makes the feedback activity's progressLayout visible; any Throwable, such as one from a null
 * layout, is swallowed so the runnable never throws.
 */
package cn.norvavio.note.me;

import android.view.View;

class FeedbackShowRunnable implements Runnable {

    final FeedbackActivity activity;

    FeedbackShowRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.progressLayout.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
        }
    }
}

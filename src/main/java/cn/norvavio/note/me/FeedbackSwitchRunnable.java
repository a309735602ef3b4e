/*
 * Replaces the feedback progress view with the done view, which slides in from the right edge; any
 * Throwable along the way is swallowed.
 */
package cn.norvavio.note.me;

import android.view.View;

class FeedbackSwitchRunnable implements Runnable {

    final FeedbackActivity activity;

    FeedbackSwitchRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.progressLayout.setVisibility(View.GONE);
            this.activity.doneLayout.setVisibility(View.VISIBLE);
            // The start offset is the decor view width, for example 1080 px on a 1080-wide window,
            // so the view begins just off screen and animates to 0.
            this.activity.doneLayout.setTranslationX(this.activity.getWindow().getDecorView().getWidth());
            this.activity.doneLayout.animate().translationX(0.0f);
        } catch (Throwable e) {
        }
    }
}

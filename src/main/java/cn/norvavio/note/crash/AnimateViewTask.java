/*
 * Runnable posted by CrashActivity that hides the progress view and slides the feedback-done
 * layout in from the right.
 */
package cn.norvavio.note.crash;

import android.view.View;

class AnimateViewTask implements Runnable {
	final CrashActivity activity;
	final View progressView;
	final View feedbackDoneLayout;

	AnimateViewTask(CrashActivity activity, View progressView, View feedbackDoneLayout) {
		this.activity = activity;
		this.progressView = progressView;
		this.feedbackDoneLayout = feedbackDoneLayout;
	}

	@Override
	public void run() {
		try {
			progressView.setVisibility(View.GONE);
			feedbackDoneLayout.setVisibility(View.VISIBLE);
			// The starting offset is the decor view width, so the layout begins fully off-screen
			// before it animates to 0; any throwable is ignored.
			feedbackDoneLayout.setTranslationX((int)activity.getWindow().getDecorView().getWidth());
			feedbackDoneLayout.animate().translationX(0);
		} catch (Throwable e) {
		}

	}
}

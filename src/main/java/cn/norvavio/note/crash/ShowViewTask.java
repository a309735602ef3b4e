/*
 * Runnable that makes one view visible and ignores any throwable; CrashActivity posts it to reveal
 * the progress view.
 */
package cn.norvavio.note.crash;

import android.view.View;

class ShowViewTask implements Runnable {
	final CrashActivity activity;
	final View view;

	ShowViewTask(CrashActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			view.setVisibility(View.VISIBLE);

		} catch (Throwable e) {
		}

	}
}

/*
 * Shows the fragment's progress layout when FragmentLoginListener.showLoading asks for it, without
 * checking for an attached activity.
 */
package cn.norvavio.note.login;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final FragmentLoginListener listener;

    ShowProgressRunnable(FragmentLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.host.progressLayout.setVisibility(View.VISIBLE);
    }
}

/*
 * Error path for third-party login: hides the keyboard and progress, then shows the message given
 * to showError as a toast, all skipped once the fragment has no activity.
 */
package cn.norvavio.note.login;

import android.view.View;

import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.base.util.ToastUtils;

class HideProgressToastRunnable implements Runnable {

    final FragmentLoginListener listener;
    final String message;

    HideProgressToastRunnable(FragmentLoginListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        if (listener.host.getActivity() != null) {
            ScreenUtil.hideSoftInput(listener.host.getActivity().
                    getWindow().getDecorView());
            listener.host.progressLayout.setVisibility(View.GONE);
            // The message is shown exactly as passed in, not mapped to a string resource.
            ToastUtils.showToast(message);
        }
    }
}

/*
 * Hides the soft keyboard and the fragment's progress layout once third-party loading ends, and
 * does nothing if the fragment has no activity.
 */
package cn.norvavio.note.login;

import android.view.View;

import cn.norvavio.note.base.util.ScreenUtil;

class HideProgressRunnable implements Runnable {

    final FragmentLoginListener listener;

    HideProgressRunnable(FragmentLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.host.getActivity() != null) {
            ScreenUtil.hideSoftInput(listener.host.getActivity().getWindow().getDecorView());
            listener.host.progressLayout.setVisibility(View.GONE);
        }
    }
}

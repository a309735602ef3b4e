/*
 * Second, delayed half of keyboard detection on the login screen, posted by LayoutChangeListener
 * 200 ms after a layout change.
 */
package cn.norvavio.note.login;

import android.view.View;

import cn.norvavio.note.base.util.ScreenUtil;

class ThirdLoginVisibilityRunnable implements Runnable {

    final LayoutChangeListener listener;

    ThirdLoginVisibilityRunnable(LayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.getActivity() == null) {
            return;
        }
        // The first run after each onCreateView only clears the flag, so the initial layout leaves
        // visibility alone.
        if (listener.fragment.skipLayoutChange) {
            listener.fragment.skipLayoutChange = false;
            return;
        }
        // With the keyboard up, the third-party buttons go away, the shadow appears and the form
        // scrolls to the focused field, throttled by scrollToFocus. With the keyboard down, the
        // buttons return and the shadow hides.
        if (ScreenUtil.isSoftInputShown(listener.fragment.loginEmptyView,
                listener.fragment.getActivity())) {
            listener.fragment.thirdLoginGroup.setVisibility(View.GONE);
            listener.fragment.toolbarShadow.setVisibility(View.VISIBLE);
            listener.fragment.scrollToFocus();
        } else {
            listener.fragment.thirdLoginGroup.setVisibility(View.VISIBLE);
            listener.fragment.toolbarShadow.setVisibility(View.GONE);
        }
    }
}

/*
 * Scrolls the login form to its bottom, then gives focus back to the view that was focused when
 * the runnable was posted.
 */
package cn.norvavio.note.login;

import android.view.View;

class ScrollToFocusRunnable implements Runnable {

    final AbstractLoginFragment fragment;
    final View focusView;

    ScrollToFocusRunnable(AbstractLoginFragment fragment, View focusView) {
        this.fragment = fragment;
        this.focusView = focusView;
    }

    @Override
    public void run() {
        // scroll to the bottom of the content
        if (fragment.scrollView.getChildCount() > 0) {
            // The target is content height minus viewport height, for example 1200 - 800 = 400; it
            // is negative when the content is shorter than the view.
            fragment.scrollView.smoothScrollTo(0, fragment.scrollView.getChildAt(0).getHeight() -
                    fragment.scrollView.getHeight());
        }
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}

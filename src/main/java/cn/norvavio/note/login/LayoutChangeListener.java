/*
 * Watches layout changes of the login empty view to notice the soft keyboard opening or closing
 * while no web page is shown.
 */
package cn.norvavio.note.login;

import android.view.View;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.ScreenUtil;

class LayoutChangeListener implements View.OnLayoutChangeListener {

    final AbstractLoginFragment fragment;

    LayoutChangeListener(AbstractLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int
            oldTop, int oldRight, int oldBottom) {
        if (fragment.getActivity() != null && !fragment.isWebShowing()) {
            // An open keyboard hides the third-party buttons at once to avoid a flash.
            if (ScreenUtil.isSoftInputShown(fragment.loginEmptyView, fragment.getActivity())) {
                fragment.thirdLoginGroup.setVisibility(View.INVISIBLE);
            }
            // The final show-or-hide choice is made 200 ms later, once the layout has settled.
            EventCenter.getInstance().postDelayed(new ThirdLoginVisibilityRunnable(this), 200);
        }
    }
}

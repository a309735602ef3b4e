package cn.norvavio.note.theme;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Handles the refresh gesture by loading the theme lists again.
 */
class ThemeActivityRefresher implements SwipeRefreshLayout.OnRefreshListener {
    final ThemeActivity activity;

    ThemeActivityRefresher(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.openLoginActivity();
    }
}

package cn.norvavio.note.theme;

import android.support.v4.widget.bp;

/**
 * Handles the refresh gesture by sending the user to login.
 */
class ThemeActivityRefresher implements bp {
    final ThemeActivity activity;

    ThemeActivityRefresher(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.openLoginActivity();
    }
}

/*
 * Ends a theme-list refresh: stops the swipe spinner if it is running, then has the activity merge
 * the result into the held list. A null result, as ThemeListErrorRunnable sends, only stops the
 * spinner.
 */
package cn.norvavio.note.theme;

import java.util.List;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.model.ThemeInfo;

class ThemeRefreshCallback implements ResultCallback<List<ThemeInfo>> {
    final ThemeActivity activity;
    final List list;

    ThemeRefreshCallback(ThemeActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onResult(List<ThemeInfo> t) {
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
        if (t != null)
            activity.mergeThemes(list, t);
    }
}

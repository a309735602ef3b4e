/*
 * Swipe-to-refresh handler that reloads the recycle bin from the first page, index 0, through
 * loadPage.
 */
package cn.norvavio.note.recyclebin;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecycleBinActivity activity;
    RefreshListener(RecycleBinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        activity.loadPage(0);
    }
}

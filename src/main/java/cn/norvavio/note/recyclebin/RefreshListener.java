package cn.norvavio.note.recyclebin;

import android.support.v4.widget.bp;

/**
 * Pull to refresh reloads the list from page 0.
 */
class RefreshListener implements bp {
    final RecycleBinActivity activity;
    RefreshListener(RecycleBinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void a() {
        activity.loadPage(0);
    }
}

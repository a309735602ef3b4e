/*
 * When the list scrolls to its end, loads the next page from the activity's stored offset, which
 * the previous page's result advanced by 20.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.recyclerview.OnEndReachedListener;

class RecycleBinRefreshListener implements OnEndReachedListener {
    final RecycleBinActivity activity;

    RecycleBinRefreshListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onEndReached() {
        this.activity.loadPage(this.activity.selectionCount);
    }
}

/*
 * Item-count callback that toggles the recycle bin's empty placeholder each time the list reports
 * a new total, including after a reload or an append.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.recyclerview.OnItemCountChangedListener;

class EmptyStateListener implements OnItemCountChangedListener {
    final RecycleBinActivity activity;

    EmptyStateListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onItemCountChanged(int total_item) {
        // VISIBLE when the list is empty, GONE otherwise
        this.activity.emptyView.setVisibility(total_item == 0 ? 0 : 8);
    }
}

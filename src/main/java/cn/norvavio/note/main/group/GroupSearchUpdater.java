/*
 * Replaces the group adapter's items with the filtered search result. It then either stops the
 * refresh spinner, or, for a load-more search, asks the sync manager to lock items, with
 * GroupSaveCallback handling the outcome.
 */
package cn.norvavio.note.main.group;

import java.util.List;

class GroupSearchUpdater implements Runnable {
    final GroupSearchCallback callback;
    final List items;

    GroupSearchUpdater(GroupSearchCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        callback.fragment.adapter.replaceAll(items);
        if (!callback.loadMore) {
            if (callback.fragment.refreshLayout.isRefreshing()) {
                callback.fragment.refreshLayout.setRefreshing(false);
            }

        } else {
            // doSync is true only for a nonzero multiple of 5. For example, pageIndex 10 gives
            // true and resets pageIndex to 0, while pageIndex 0 or 7 gives false and leaves it
            // unchanged.
            boolean doSync = callback.fragment.pageIndex != 0 && callback.fragment.pageIndex % 5 == 0;
            if (doSync) {
                callback.fragment.pageIndex = 0;
            }

            callback.fragment.syncManager.setItemLocked(callback.searchKey, callback.excludeId, doSync, new GroupSaveCallback(this));
        }

    }
}

/*
 * Runnable that replaces the group adapter's contents with a fetched list, hides the new-group
 * header, and stops the pull-to-refresh spinner if it is running.
 */
package cn.norvavio.note.main.group;

import java.util.List;

class GroupListUpdater implements Runnable {
    final GroupListCallback callback;
    final List items;

    GroupListUpdater(GroupListCallback callback, List items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        callback.fragment.adapter.setShowNewGroupHeader(false);
        callback.fragment.adapter.replaceAll(items);
        if (callback.fragment.refreshLayout.isRefreshing()) {
            callback.fragment.refreshLayout.setRefreshing(false);
        }
    }
}

/*
 * Runnable posted on a failed item-lock request. It reaches the group fragment through the
 * callback chain, and only while the refresh spinner is showing does it stop the spinner and show
 * the sync error tip.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.animation.NoteErrorTips;

class GroupSaveFailureUpdater implements Runnable {
    final GroupSaveCallback callback;

    GroupSaveFailureUpdater(GroupSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.updater.callback.fragment.refreshLayout.isRefreshing()) {
            callback.updater.callback.fragment.refreshLayout.setRefreshing(false);
            NoteErrorTips.showSyncError();
        }
    }
}

/*
 * Runnable that stops the group fragment's refresh spinner if it is still spinning, reaching the
 * fragment through the save callback, search updater and search callback chain.
 */
package cn.norvavio.note.main.group;

class GroupSaveSuccessUpdater implements Runnable {
    final GroupSaveCallback callback;

    GroupSaveSuccessUpdater(GroupSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.updater.callback.fragment.refreshLayout.isRefreshing()) {
            callback.updater.callback.fragment.refreshLayout.setRefreshing(false);
        }
    }
}

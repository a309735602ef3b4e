/*
 * Applies the checked flag to the group adapter's new-group header, refreshes every row, and
 * updates the fragment's empty view from the adapter's content count.
 */
package cn.norvavio.note.main.group;

class GroupSearchResultUpdater implements Runnable {
    final GroupSearchResultCallback callback;
    final Boolean result;

    GroupSearchResultUpdater(GroupSearchResultCallback callback, Boolean result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.searchCallback.fragment.adapter.setShowNewGroupHeader(result.booleanValue());
        callback.searchCallback.fragment.adapter.notifyDataSetChanged();
        callback.searchCallback.fragment.updateEmptyView(callback.searchCallback.fragment.adapter.getContentCount());
    }
}

/*
 * Handles a group search result in four steps: it sorts the list with NoteDateComparator, drops
 * the entry whose id matches excludeId, asks the sync manager to check the remaining ids, and
 * posts a GroupSearchUpdater with the filtered list. The check reports back through
 * GroupSearchResultCallback, whose flag decides whether the new-group header is shown.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class GroupSearchCallback extends NoOpListener<List<ItemSyncBean>> {
    final GroupFragment fragment;
    final String excludeId;
    /**
     * Chooses the follow-up in GroupSearchUpdater: either stop the spinner or request an item
     * lock.
     */
    final boolean loadMore;
    final String searchKey;

    GroupSearchCallback(GroupFragment fragment, String excludeId, boolean loadMore, String searchKey) {
        this.fragment = fragment;
        this.excludeId = excludeId;
        this.loadMore = loadMore;
        this.searchKey = searchKey;
    }

    @Override
    public void onSuccess(final List<ItemSyncBean> items) {
        Collections.sort(items, new NoteDateComparator());
        List<String> ids = new ArrayList<>();
        Iterator<ItemSyncBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            ItemSyncBean bean = iterator.next();
            // The id match ignores case. Every other item's id is collected, so ids keeps the
            // sorted order of the remaining items.
            if (excludeId.equalsIgnoreCase(bean.getItemId())) {
                iterator.remove();
            } else {
                ids.add(bean.getItemId());
            }
        }

        fragment.syncManager.checkItems(excludeId, ids, new GroupSearchResultCallback(this));

        EventCenter.getInstance().post(new GroupSearchUpdater(this, items));
    }
}

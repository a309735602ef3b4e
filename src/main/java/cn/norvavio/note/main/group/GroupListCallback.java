/*
 * Receives the group list from the sync manager, sorts it with NoteDateComparator, and posts a
 * GroupListUpdater through EventCenter to apply it to the fragment's adapter.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.Collections;
import java.util.List;

class GroupListCallback extends NoOpListener<List<ItemSyncBean>> {

    final GroupFragment fragment;

    GroupListCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final List<ItemSyncBean> items) {
        // The list is sorted in place, so the same list object reaches the updater already
        // ordered.
        Collections.sort(items, new NoteDateComparator());

        EventCenter.getInstance().post(new GroupListUpdater(this, items));
    }
}

package cn.norvavio.note.appwidget.list_widget;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.main.group.NoteDateComparator;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.Collections;
import java.util.List;

/**
 * Receives the group list for the picker, sorts it with NoteDateComparator and posts a
 * GroupListUpdater through EventCenter, which copies the list into the activity and redraws.
 * NoOpListener supplies the other callbacks.
 */
class GroupsLoadCallback extends NoOpListener<List<ItemSyncBean>> {
    final ListAppWidgetGroupsActivity activity;

    GroupsLoadCallback(ListAppWidgetGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ItemSyncBean> result) {
        // The received list is sorted in place and then handed, as is, to the updater.
        Collections.sort(result, new NoteDateComparator());
        EventCenter.getInstance().post(new GroupListUpdater(this, result));
    }
}

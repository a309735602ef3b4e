/*
 * On success, receives a single group and posts a GroupSelectRunnable. The group is then inserted
 * into the list from the event center rather than directly in the service callback.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class GroupSelectCallback extends NoOpListener<ItemSyncBean> {
    final GroupNameInputListener parent;

    GroupSelectCallback(GroupNameInputListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(ItemSyncBean group) {
        EventCenter.getInstance().post(new GroupSelectRunnable(this, group));
    }
}

/*
 * Turns a name entered for a new group into an ItemSyncBean with a fresh unique id, then asks the
 * fragment's sync manager to create it, reporting back through GroupSelectCallback.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.edit.util.NoteFileUtil;

//新建分组
class GroupNameInputListener implements ResultCallback<String> {

    final GroupFragment fragment;

    GroupNameInputListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String name) {
        ItemSyncBean itemSyncBean = new ItemSyncBean();
        itemSyncBean.setItemId(NoteFileUtil.newUniqueId());
        itemSyncBean.setName(name);
        fragment.syncManager.createGroup(itemSyncBean, new GroupSelectCallback(this));
    }
}

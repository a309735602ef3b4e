/*
 * Receives a list of items and collects every item id that differs, ignoring case, from the stored
 * groupId. It then asks the fragment's note service to list those items under groupId. The result
 * goes to a GroupMoveNotesCallback, which carries this callback's two strings onward.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.ArrayList;
import java.util.List;

class GroupMoveCallback extends NoOpListener<List<ItemSyncBean>> {
    final GroupNoteListFragment outer;
    final String groupId;
    final String groupName;

    GroupMoveCallback(GroupNoteListFragment outer, String groupId, String groupName) {
        this.outer = outer;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onSuccess(List<ItemSyncBean> items) {
        List<String> itemIds = new ArrayList<>();
        for (ItemSyncBean item : items) {
            if (!groupId.equalsIgnoreCase(item.getItemId())) {
                itemIds.add(item.getItemId());
            }
        }

        outer.noteService.listItemsByIds(groupId, itemIds, new GroupMoveNotesCallback(this));
    }
}

/*
 * Receives the group list for SaveToGroupDialog and sorts it newest first. It then either delivers
 * the list or first looks up the detail of the first selected id.
 */
package cn.norvavio.note.main.group;

import java.util.Collections;
import java.util.List;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NoteListCallback extends NoOpListener<List<ItemSyncBean>> {

    final SaveToGroupDialog owner;

    NoteListCallback(SaveToGroupDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onSuccess(List<ItemSyncBean> notes) {

        // Sorts the received list in place.
        Collections.sort(notes, new NoteDateComparator());

        if (owner.selectedGroups.size() == 0) {
            owner.notifyGroupsLoaded(notes);
        } else {
            // Only the first selected id is looked up; GroupLoadCallback then chooses between
            // notifyGroupsLoaded and notifyGroupsSelected.
            String groupId = (String) owner.selectedGroups.get(0);

            owner.groupService.getItemDetail(groupId, new GroupLoadCallback(this, notes));
        }

    }

}

/*
 * Finishes NoteListCallback's load once the detail for the first selected id arrives. A non-empty
 * group id makes the dialog call notifyGroupsSelected; any other result, including an error, calls
 * notifyGroupsLoaded with the same sorted list.
 */
package cn.norvavio.note.main.group;

import android.text.TextUtils;

import java.util.List;

import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class GroupLoadCallback extends NoOpListener<NotePropertyBean> {

    final NoteListCallback owner;
    final List notes;

    GroupLoadCallback(NoteListCallback listCallback, List noteList) {
        owner = listCallback;
        notes = noteList;
    }

    @Override
    public void onError(int code, String message) {
        // A failed lookup still delivers the list, only without a selected group.
        owner.owner.notifyGroupsLoaded(notes);
    }

    @Override
    public void onSuccess(NotePropertyBean property) {

        String groupId = property.getGroupId();

        // A null or empty group id counts as no group.
        if (TextUtils.isEmpty(groupId)) {
            owner.owner.notifyGroupsLoaded(notes);
        } else {
            owner.owner.notifyGroupsSelected(notes, groupId);
        }
    }

}

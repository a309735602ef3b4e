/*
 * Handles the logged-in item load for a non-default group. It passes the loaded notes, with the
 * two strings given at construction, straight to onGroupNotesLoaded, which sorts them and updates
 * the list.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.List;

class GroupNotesLoadCallback extends NoOpListener<List<NoteBean>> {
    final GroupNoteListFragment outer;
    final String groupId;
    final String groupName;

    GroupNotesLoadCallback(GroupNoteListFragment outer, String groupId, String groupName) {
        this.outer = outer;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void onSuccess(List<NoteBean> notes) {
        outer.onGroupNotesLoaded(groupId, groupName, notes);
    }
}

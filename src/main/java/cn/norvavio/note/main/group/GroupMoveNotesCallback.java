/*
 * Second step of the chain started by GroupMoveCallback. It passes the loaded notes, with the
 * stored groupId and groupName, to the fragment's onGroupNotesLoaded.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.List;

class GroupMoveNotesCallback extends NoOpListener<List<NoteBean>> {
    final GroupMoveCallback outer;

    GroupMoveNotesCallback(GroupMoveCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(List<NoteBean> notes) {
        outer.outer.onGroupNotesLoaded(outer.groupId, outer.groupName, notes);
    }
}

/*
 * Handles the logged-out item load for a group. It sorts the notes with the fragment's sorter and
 * posts a runnable that replaces the adapter contents and stops the refresh spinner.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.List;

class GroupNotesCallback extends NoOpListener<List<NoteBean>> {
    final GroupNoteListFragment outer;

    GroupNotesCallback(GroupNoteListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(List<NoteBean> notes) {
        outer.noteSorter.sortNotes(notes);
        EventCenter.getInstance().post(new GroupNotesRefreshRunnable(this, notes));
    }
}

/*
 * Runnable that replaces the contents of SaveToGroupDialog's list with the given notes.
 */
package cn.norvavio.note.main.group;

import java.util.List;

class NoteListRefreshTask implements Runnable {

    final SaveToGroupDialog owner;
    final List notes;

    NoteListRefreshTask(SaveToGroupDialog dialog, List noteList) {
        owner = dialog;
        notes = noteList;
    }

    @Override
    public void run() {
        owner.adapter.replaceAll(notes);
    }

}

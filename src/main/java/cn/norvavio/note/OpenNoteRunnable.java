/*
 * Opens the note editor with the activity, group id, group name and note id held by the
 * NoteFetchCallback behind this callback.
 */
package cn.norvavio.note;

import cn.norvavio.note.edit.EditNoteActivity;

class OpenNoteRunnable implements Runnable {
    final NoteOpenCallback callback;

    OpenNoteRunnable(NoteOpenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EditNoteActivity.openNoteById(callback.parent.activity,
                callback.parent.groupId, callback.parent.groupName,
                callback.parent.noteId);
    }
}

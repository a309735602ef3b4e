/*
 * Makes the tapped row clickable again, then opens the note in EditNoteActivity, passing the
 * search activity and the note.
 */
package cn.norvavio.note.search;

import cn.norvavio.note.edit.EditNoteActivity;

class OpenNoteRunnable implements Runnable {
    final OpenNoteCallback callback;

    OpenNoteRunnable(OpenNoteCallback callb) {
        this.callback = callb;
    }

    @Override
    public void run() {
        callback.itemView.setClickable(true);
        EditNoteActivity.launchFromNote(callback.parentListener.activity, callback.note, 102);
    }
}

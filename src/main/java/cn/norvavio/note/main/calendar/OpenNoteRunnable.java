package cn.norvavio.note.main.calendar;

import cn.norvavio.note.edit.EditNoteActivity;

/**
 * Posted by RemindOpCallback.onStart. It re-enables the row disabled in ItemClickListener, then
 * opens the note from the fragment with request code 102.
 */
class OpenNoteRunnable implements Runnable {

    final RemindOpCallback callback;

    OpenNoteRunnable(RemindOpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.itemView.setClickable(true);
        EditNoteActivity.openNoteFromFragment(callback.listener.fragment, callback.item, 102);
    }
}

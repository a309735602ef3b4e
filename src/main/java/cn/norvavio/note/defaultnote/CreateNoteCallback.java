/*
 * Relays the note service's result to InitDefaultNoteTask: onStart and onError both log a warning
 * and run the task's callback, whichever one is reported.
 */
package cn.norvavio.note.defaultnote;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class CreateNoteCallback extends NoOpListener<Void> {
    final InitDefaultNoteTask task;

    CreateNoteCallback(InitDefaultNoteTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
        AppLog.warning("Note","NoteService createNote success");
        task.callback.run();
    }

    @Override
    public void onError(int code, String msg) {
        AppLog.warning("Note","NoteService createNote error");
        task.callback.run();
    }
}

/*
 * Turns note-service events into runnables posted to EventCenter: onStart opens the note editor,
 * and onError hands the error code to OpenFailRunnable. Any other event keeps NoOpListener's
 * behaviour.
 */
package cn.norvavio.note;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NoteOpenCallback extends NoOpListener<Void> {
    final NoteFetchCallback parent;

    NoteOpenCallback(NoteFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new OpenNoteRunnable(this));
    }

    @Override
    public void onError(int errorCode, String msg) {
        EventCenter.getInstance().post(new OpenFailRunnable(this, errorCode));
    }
}

/*
 * Note-service callback that asks the reminder fragment to broadcast the change as soon as the
 * update starts; it ignores progress, success and errors.
 */
package cn.norvavio.note.remind.ui;

import cn.norvavio.note.noteservice.callback.NoteListener;

class RemindUpdateListener implements NoteListener<Void> {
    final ReminderFragment owner;

    RemindUpdateListener(ReminderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.broadcastRemindChanged();
    }

    @Override
    public void onProgress(long l, long l2) {
    }

    @Override
    public void onSuccess(Void aVoid) {
    }

    @Override
    public void onError(int errorType, String msg) {
    }
}

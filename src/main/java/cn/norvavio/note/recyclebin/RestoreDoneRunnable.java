/*
 * Runs on the UI thread as soon as a restore request starts. It calls restoreNotes with the
 * restore action. For a logged-in user whose activity has sync off, it schedules the login screen
 * one second later. It then records a statistics event.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.stats.Statistics;

class RestoreDoneRunnable implements Runnable {
    final RestoreNotesCallback callback;

    RestoreDoneRunnable(RestoreNotesCallback restoreNotesCallback) {
        this.callback = restoreNotesCallback;
    }

    @Override
    public void run() {
        this.callback.activity.restoreNotes(this.callback.notes, "action_restore_note");
        if (NoteServiceFacade.isLoggedIn() && !this.callback.activity.syncEnabled) {
            EventCenter.getInstance().postDelayed(new DelayedRefreshRunnable(this), 1000L);
        }
        Statistics.recordEvent("note_recycle_home_recovery");
    }
}

/*
 * Final step of the reload after login: replaces the adapter contents with the list
 * SyncNotesCallback already sorted and reports daily stats; unlike GroupNotesRunnable, it starts
 * no sync.
 */
package cn.norvavio.note.main.notelist;

import java.util.List;

class NotesLoadedRunnable implements Runnable {

    final List notes;

    final SyncNotesCallback callback;

    NotesLoadedRunnable(SyncNotesCallback callback, List notes) {
        this.callback = callback;
        this.notes = notes;
    }

    @Override
    public void run() {
        callback.fragment.adapter.replaceAll(notes);
        callback.fragment.reportDailyStats();
    }
}

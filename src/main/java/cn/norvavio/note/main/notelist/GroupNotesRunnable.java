/*
 * Applies a sorted list posted by GroupNotesCallback: it replaces the adapter contents, starts
 * syncNotes with the callback's fileName and groupName, then reports daily stats from the new
 * count.
 */
package cn.norvavio.note.main.notelist;

import java.util.List;

class GroupNotesRunnable implements Runnable {

    final List notes;

    final GroupNotesCallback callback;

    GroupNotesRunnable(GroupNotesCallback callback, List notes) {
        this.callback = callback;
        this.notes = notes;
    }

    @Override
    public void run() {
        callback.fragment.adapter.replaceAll(notes);
        callback.fragment.syncNotes(callback.fileName, callback.groupName);
        callback.fragment.reportDailyStats();
    }
}

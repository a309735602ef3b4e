/*
 * Runs on the UI thread at request start. It records the delete statistic, then passes the
 * collected ids to restoreNotes with the shift-delete action name.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.stats.Statistics;

class ShiftDeleteDoneRunnable implements Runnable {
    final ShiftDeleteCallback callback;

    ShiftDeleteDoneRunnable(ShiftDeleteCallback shiftDeleteCallback) {
        this.callback = shiftDeleteCallback;
    }

    @Override
    public void run() {
        Statistics.recordEvent("note_recycle_home_delete");
        this.callback.owner.activity.restoreNotes(this.callback.noteIds, "action_shift_delete_note");
    }
}

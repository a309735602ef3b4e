/*
 * Clears a note's reminder through the service and updates the screen at once without waiting for
 * the result. The NoOpListener discards the outcome.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.R;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

class DeleteRemindRunnable implements Runnable {


    final CalendarFragment fragment;
    final String noteId;
    final long remindTime;
    final int remindType;
    /**
     * Adapter row to remove; it must still point at this note when run() executes.
     */
    final int position;


    DeleteRemindRunnable(CalendarFragment fragment, String noteId, long remindTime, int remindType, int position) {
        this.fragment = fragment;
        this.noteId = noteId;
        this.remindTime = remindTime;
        this.remindType = remindType;
        this.position = position;
    }

    @Override
    public void run() {
        NoteServiceManager.getInstance().setItemTimestamp(noteId,
                remindTime, remindType, new NoOpListener<Void>());
        // Row and mark are dropped locally before the service answers, so a failed call is not
        // reflected on screen.
        fragment.remindAdapter.removeItem(position);
        // dateMarks is keyed by note id, so this removes the note's calendar mark; the refresh on
        // the next line redraws without it.
        fragment.dateMarks.remove(noteId);
        fragment.calendarView.refresh();
        // The popup is anchored to the bottom panel's first tab view.
        TextPopup.showTextPopup(fragment.activity.getBottomPanel().getTabView(
                0), fragment.getResources().getString(R.string.public_had_back_to_home));
        Statistics.recordEvent("note_delete_remind_success");
    }
}

/*
 * Applies a loaded reminder list to the fragment. It rebuilds dateMarks (note id to yyyyMMdd day),
 * refreshes the calendar marks, swaps the list contents and scrolls to the first note on or after
 * the selected day. When the callback asked for a refresh, it then reloads the current month.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.util.DateFormatter;

import java.util.Date;
import java.util.List;

class ApplyNotesRunnable implements Runnable {


    final LoadNotesCallback callback;
    /**
     * Raw List cast to NoteBean in run(); LoadNotesCallback hands in the list it has just sorted.
     */
    final List notes;


    ApplyNotesRunnable(LoadNotesCallback callback, List notes) {
        this.callback = callback;
        this.notes = notes;
    }

    @Override
    public void run() {
        String yMD = DateFormatter.format(callback.fragment.selectedDate.getTime(),
                "yyyyMMdd");
        // Cleared before the loop so marks from a previous load never linger. A duplicate note id
        // keeps only its last date.
        callback.fragment.dateMarks.clear();
        int count = 0;
        int selectIndex = -1;
        for (NoteBean note : (List<NoteBean>) notes) {
            long timestamp = note.getPropertyBean().getRemindTime();
            String date = DateFormatter.format(new Date(timestamp), "yyyyMMdd");
            callback.fragment.dateMarks.put(note.getCoreBean().getId(), date);
            // Fixed-width yyyyMMdd strings compare in the same order as the days. Example: with
            // notes on days 3, 5 and 9 of a month and day 5 selected, the first match is index 1.
            if (-1 == selectIndex && yMD.compareTo(date) <= 0) {
                selectIndex = count;
            }
            count++;
        }
        if (-1 == selectIndex) {
            // No note on or after the selected day means the last row is used. For an empty list
            // this is also -1.
            selectIndex = notes.size() - 1;
        }
        callback.fragment.calendarView.refresh();
        callback.fragment.remindAdapter.replaceAll(notes);
        callback.fragment.remindRecycler.scrollToPosition(selectIndex);
        if (callback.refresh) {
            // Runs only after the list is applied, so the month reload sees the new dateMarks.
            callback.fragment.loadCurrentMonthNotes();
        }
        callback.fragment.reportRemindStat();
    }
}

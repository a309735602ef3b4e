/*
 * Removes from the reminder list the note whose id equals the callback's query string. It builds a
 * NoteBean holding only that id and looks up its row with indexOf2. If the row is found, the date
 * mark is removed, the calendar is redrawn and the row is deleted. If it is not found, the list is
 * reloaded through hideLoading.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;

class ReminderRemoveTask implements Runnable {
    final CreateNoteCallback owner;

    ReminderRemoveTask(CreateNoteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NoteCoreBean core = new NoteCoreBean();
        core.setId(owner.query);
        NoteBean note = new NoteBean();
        note.setCoreBean(core);

        int index = owner.fragment.remindAdapter.indexOf2(note);
        if (index >= 0) {
            owner.fragment.dateMarks.remove(owner.query);
            owner.fragment.calendarView.refresh();
            owner.fragment.remindAdapter.removeItem(index);
        } else {
            owner.fragment.hideLoading();
        }
    }
}

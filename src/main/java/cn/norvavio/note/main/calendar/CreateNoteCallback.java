/*
 * Listens for the result of a note-creation call and schedules follow-up work through EventCenter
 * 300 ms later. Errors post ReminderRemoveTask and success posts ReminderUpdateTask with the
 * created note; both receive this callback.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class CreateNoteCallback extends NoOpListener<NoteBean> {


    final CalendarFragment fragment;
    final String query;


    CreateNoteCallback(CalendarFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public void onError(int code, String message) {
        EventCenter.getInstance().postDelayed(
                new ReminderRemoveTask(this), 300);
    }

    @Override
    public void onSuccess(NoteBean note) {
        EventCenter.getInstance().postDelayed(
                new ReminderUpdateTask(this, note), 300);
    }
}

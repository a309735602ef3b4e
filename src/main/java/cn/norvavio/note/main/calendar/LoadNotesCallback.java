/*
 * Receives the loaded reminder notes and hands them to ApplyNotesRunnable through EventCenter. The
 * refresh flag is read there to decide whether to reload the current month.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.main.notelist.NoteSorter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.Collections;
import java.util.List;

class LoadNotesCallback extends NoOpListener<List<NoteBean>> {


    final CalendarFragment fragment;
    final boolean refresh;


    LoadNotesCallback(CalendarFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(List<NoteBean> notes) {

        // Sorts the caller's list in place with NoteSorter.createTimeComparator; the same list
        // object is then applied to the adapter.
        Collections.sort(notes, NoteSorter.createTimeComparator);
        EventCenter.getInstance().post(new ApplyNotesRunnable(this, notes));
    }
}

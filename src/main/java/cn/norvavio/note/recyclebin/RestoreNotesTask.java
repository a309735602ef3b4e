/*
 * Removes notes from the recycle-bin list by id, for restore and shift delete alike, and shows the
 * recovered toast only for the restore action. restoreNotes posts it through EventCenter with the
 * ids to drop and the action string.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.R;

import java.util.Iterator;
import java.util.List;

class RestoreNotesTask implements Runnable {
    final RecycleBinActivity activity;
    final List notes;
    final String action;
    RestoreNotesTask(RecycleBinActivity activity, List notes, String action) {
        this.activity = activity;
        this.notes = notes;
        this.action = action;
    }
    @Override
    public void run() {
        // A single probe note is reused for each id, so indexOf2 must match notes on their core id.
        NoteBean note = new NoteBean();
        NoteCoreBean coreBean = new NoteCoreBean();
        note.setCoreBean(coreBean);
        // The list holds id strings. An id the adapter does not hold gives a negative position and
        // is skipped.
        for (Iterator iterator = notes.iterator(); iterator.hasNext();) {
            String noteId = (String) iterator.next();
            coreBean.setId(noteId);
            int position = activity.adapter.indexOf2(note);
            if (position >= 0) {
                activity.adapter.removeItem(position);
            }
        }
        // Compared ignoring case; shift delete and any other action remove the notes without a
        // toast.
        if ("action_restore_note".equalsIgnoreCase(action)) {
            ToastUtils.showToast(R.string.msg_note_recovered);
        }
    }
}

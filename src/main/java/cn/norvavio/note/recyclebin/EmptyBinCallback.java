/*
 * Handles the result of the login check that starts when the user confirms emptying the recycle
 * bin. On error it shows the service message as a toast, or a network-timeout tip when the message
 * is empty. A true result removes every note the adapter now holds, through restoreNotes with the
 * shift-delete action, and records a statistics event; a false result changes nothing. The
 * activity is reached through the click listener's activity field.
 */
package cn.norvavio.note.recyclebin;

import android.text.TextUtils;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.animation.NoteErrorTips;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EmptyBinCallback extends NoOpListener<Boolean> {
    final EmptyBinClickListener activity;
    EmptyBinCallback(EmptyBinClickListener activity) {
        this.activity = activity;
    }
    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        if (TextUtils.isEmpty(msg)) {
            NoteErrorTips.showNetworkTimeout();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onSuccess(Boolean result) {
        super.onSuccess(result);
        if (result) {
            // Sized to the adapter's count; only notes already loaded into the adapter are
            // collected.
            List notes = new ArrayList<>(activity.activity.adapter.getItemCount());
            activity.activity.adapter.copyItemsTo(notes);
            List noteIds = new ArrayList<>(notes.size());
            for (Iterator iterator = notes.iterator(); iterator.hasNext();) {
                NoteBean note = (NoteBean) iterator.next();
                noteIds.add(note.getCoreBean().getId());
            }

            activity.activity.restoreNotes(noteIds, "action_shift_delete_note");

            Statistics.recordEvent("note_recycle_home_deleteall");
        }
    }
}

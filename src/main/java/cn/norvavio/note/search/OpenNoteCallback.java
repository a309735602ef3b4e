/*
 * Receives the result of the note-service request that SearchItemClickListener starts, and keeps
 * the tapped row, the note and the listener that leads back to the activity. onStart posts an
 * OpenNoteRunnable and onError posts an OpenFailRunnable, both through EventCenter, so the row
 * becomes clickable again on either path.
 */
package cn.norvavio.note.search;

import android.view.View;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class OpenNoteCallback extends NoOpListener<Void> {
    final SearchItemClickListener parentListener;
    final View itemView;
    final NoteBean note;

    OpenNoteCallback(SearchItemClickListener parent, View view, NoteBean bean) {
        this.parentListener = parent;
        this.itemView = view;
        this.note = bean;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new OpenNoteRunnable(this));
    }

    @Override
    public void onError(final int errCode, String msg) {
        EventCenter.getInstance().post(new OpenFailRunnable(this, errCode));
    }
}

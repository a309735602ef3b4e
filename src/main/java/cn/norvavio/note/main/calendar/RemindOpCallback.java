package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

/**
 * Bridges a note-service call started from a row tap back to the UI. Both outcomes post a runnable
 * through EventCenter, and each one sets the tapped view clickable again.
 */
class RemindOpCallback extends NoOpListener<Void> {

    final ItemClickListener listener;
    final View itemView;
    final NoteBean item;

    RemindOpCallback(ItemClickListener listener, View view, NoteBean item) {
        this.listener = listener;
        this.itemView = view;
        this.item = item;
    }

    /**
     * Opening is posted when the call starts, not when it succeeds.
     */
    @Override
    public void onStart() {
        EventCenter.getInstance().post(new OpenNoteRunnable(this));
    }

    @Override
    public void onError(int errorCode, String message) {
        // The error code goes along so ShowOpenFailRunnable can pick the message.
        EventCenter.getInstance().post(new ShowOpenFailRunnable(this, errorCode));
    }
}

/*
 * Callback for opening a note. Through EventCenter it posts a runnable that opens the editor in
 * onStart, or one that re-enables the row and may show a toast in onError.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NoteOpenCallback extends NoOpListener<Void> {
	/**
	 * These fields let the posted runnables reach the fragment, the tapped row view and the note.
	 */
	final OpenOrSelectNoteClickListener listener;

	final View view;

	final NoteBean note;

	NoteOpenCallback(OpenOrSelectNoteClickListener listener, View view, NoteBean note) {
		this.listener = listener;
		this.view = view;
		this.note = note;
	}

	@Override
	public void onStart() {
		EventCenter.getInstance().post(new OpenEditorRunnable(this));
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		EventCenter.getInstance().post(new OpenFailRunnable(this, errorCode));
	}
}

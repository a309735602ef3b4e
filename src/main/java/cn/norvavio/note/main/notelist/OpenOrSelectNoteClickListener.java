/*
 * Handles a tap on a note row. In selection mode it toggles the row; otherwise it disables the row
 * and calls noteService.removeItem with the note's id and a NoteOpenCallback, which opens the
 * editor or reports the failure.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;

class OpenOrSelectNoteClickListener implements OnItemClickListener {
	final NoteListFragment owner;

	OpenOrSelectNoteClickListener(NoteListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View view, int position) {
		NoteBean noteSyncBean = owner.adapter.getItem(position);
		if (noteSyncBean != null) {
			if (owner.adapter.isSelectionMode()) {
				owner.adapter.toggleSelection(position);
			} else {
				NoteCoreBean coreBean = noteSyncBean.getCoreBean();
				// Repeat taps are blocked until OpenEditorRunnable or OpenFailRunnable makes the
				// view clickable again.
				view.setClickable(false);
				owner.noteService.removeItem(coreBean.getId(), new NoteOpenCallback(this, view, noteSyncBean));
			}
		}
	}
}

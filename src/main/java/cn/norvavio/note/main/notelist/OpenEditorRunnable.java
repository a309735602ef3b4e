/*
 * Makes the tapped row clickable again, then opens the note editor from the list fragment with
 * request code 102.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.edit.EditNoteActivity;

class OpenEditorRunnable implements Runnable {

	final NoteOpenCallback parent;

	OpenEditorRunnable(NoteOpenCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.view.setClickable(true);
		EditNoteActivity.openNoteFromFragment(parent.listener.owner, parent.note, 102);
	}
}

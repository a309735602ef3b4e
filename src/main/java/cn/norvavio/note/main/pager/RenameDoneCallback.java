/*
 * In onStart, reloads notes and groups through the panel and records the rename statistics event.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class RenameDoneCallback extends NoOpListener {

	final RenameCallback parent;

	RenameDoneCallback(RenameCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onStart() {
		parent.panel.notifyDataChanged();
		parent.panel.reportRename();
	}
}

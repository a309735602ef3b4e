/*
 * Result of the group delete call. In onStart it refreshes the group list and records a delete
 * event; in onError it reloads notes and groups instead.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class DeleteCallback extends NoOpListener {

	final DeleteCheckCallback parent;

	DeleteCallback(DeleteCheckCallback parent) {

		this.parent = parent;
	}

	@Override
	public void onStart() {
		parent.panel.postGroupEvent(parent.group);
		parent.panel.reportDelete();
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		parent.panel.notifyDataChanged();
	}
}

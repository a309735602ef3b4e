/*
 * Receives the group picker's result for the selected note ids and posts a MoveResultRunnable with
 * it through EventCenter, rather than acting inside the callback.
 */
package cn.norvavio.note.main.pager;

import java.util.List;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;

class GroupPickCallback implements ResultCallback<String> {

	final NoteEditPanel panel;
	final List selected;

	GroupPickCallback(NoteEditPanel panel, List selected) {
		this.panel = panel;
		this.selected = selected;
	}

	@Override
	public void onResult(String result) {
		EventCenter.getInstance().post(new MoveResultRunnable(this, result));
	}
}

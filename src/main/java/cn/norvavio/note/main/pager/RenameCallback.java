/*
 * Takes the new name from the rename dialog, sets it on the group item in place, then calls
 * createGroup with that item and a RenameDoneCallback.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.model.ItemSyncBean;

class RenameCallback implements ResultCallback<String> {

	final GroupEditPanel panel;
	final ItemSyncBean group;

	RenameCallback(GroupEditPanel panel, ItemSyncBean group) {
		this.panel = panel;
		this.group = group;
	}

	@Override
	public void onResult(String result) {
		group.setName(result);
		panel.groupService.createGroup(group,
				new RenameDoneCallback(this));
	}
}

/*
 * First step of deleting a group: it receives a count for the group and calls resetItem only when
 * that count is zero or less.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class DeleteCheckCallback extends NoOpListener<Integer> {

	final GroupEditPanel panel;
	/**
	 * Holds whatever string the panel passes; GroupEditPanel passes the item id here.
	 */
	final String groupName;
	final ItemSyncBean group;

	DeleteCheckCallback(GroupEditPanel panel, String groupName,
			ItemSyncBean itemSyncBean) {
		this.panel = panel;
		this.groupName = groupName;
		this.group = itemSyncBean;
	}

	@Override
	public void onSuccess(Integer count) {
		// Example: a count of 3 posts the cannot-delete toast; a count of 0 calls resetItem with
		// the stored string and a DeleteCallback.
		if (count.intValue() > 0) {
			EventCenter.getInstance().post(new CannotDeleteRunnable(this));
		} else {
			panel.groupService.resetItem(groupName,
					new DeleteCallback(this));
		}
	}
}

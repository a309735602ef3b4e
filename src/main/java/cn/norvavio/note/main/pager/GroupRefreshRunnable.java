/*
 * After a group delete, reloads the host's notes and then schedules GroupUpdateRunnable 200 ms
 * later to drop the deleted group from the adapter. Nothing happens if the panel has no host.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.ItemSyncBean;

class GroupRefreshRunnable implements Runnable {

	final GroupEditPanel panel;
	final ItemSyncBean group;

	GroupRefreshRunnable(GroupEditPanel panel, ItemSyncBean itemSyncBean) {
		this.panel = panel;
		this.group = itemSyncBean;
	}

	@Override
	public void run() {
		if (panel.host != null) {
			panel.host.reloadNotes();
			EventCenter.getInstance().postDelayed(new GroupUpdateRunnable(this), 200L);
		}
	}
}

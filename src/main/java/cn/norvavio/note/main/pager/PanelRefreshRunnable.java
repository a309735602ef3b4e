/*
 * Reloads both notes and groups from the panel's host, which show must already have set.
 */
package cn.norvavio.note.main.pager;

class PanelRefreshRunnable implements Runnable {

	final GroupEditPanel panel;

	PanelRefreshRunnable(GroupEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.host.reloadNotes();
		panel.host.reloadGroups();
	}
}

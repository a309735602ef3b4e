/*
 * Removes the deleted group from the host's adapter, finding it with indexOf2. The host and the
 * group are checked again at run time, after the delay.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.main.group.GroupListAdapter;

class GroupUpdateRunnable implements Runnable {
	final GroupRefreshRunnable parent;

	GroupUpdateRunnable(GroupRefreshRunnable parent) {
		this.parent = parent;

	}

	@Override
	public void run() {
		if (parent.panel.host != null) {
			if (parent.group != null) {
				GroupListAdapter adapter = parent.panel.host.getNoteAdapter();
				// Any exception from the lookup or the removal is printed and swallowed, so the
				// runnable never throws.
				try {
					int indexOf = adapter.indexOf2(parent.group);
					adapter.removeItem(indexOf);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	}
}

/*
 * Host that the group toolbar uses to reload notes or groups and to reach the group list adapter.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.main.group.GroupListAdapter;

public interface HomeContentHost {

	void reloadNotes();

	void reloadGroups();

	GroupListAdapter getNoteAdapter();
}

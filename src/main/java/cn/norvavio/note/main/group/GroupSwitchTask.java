/*
 * Runnable that rebuilds the dialog's list: it passes groupName to setSelectedGroupId, sets the
 * header count to 1 and then replaces the contents with the given notes.
 */
package cn.norvavio.note.main.group;

import java.util.List;

class GroupSwitchTask implements Runnable {

    final SaveToGroupDialog owner;
    final String groupName;
    final List notes;

    GroupSwitchTask(SaveToGroupDialog dialog, String name, List noteList) {
        owner = dialog;
        groupName = name;
        notes = noteList;
    }

    @Override
    public void run() {
        owner.adapter.setSelectedGroupId(groupName);
        owner.adapter.setHeaderCount(1);
        owner.adapter.replaceAll(notes);
    }

}

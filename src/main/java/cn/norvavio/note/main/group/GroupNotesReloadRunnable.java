/*
 * Posted by onGroupNotesLoaded. It replaces all rows with the sorted notes and then calls
 * syncNotes with the group id and name, so syncing starts after the list holds the new data.
 */
package cn.norvavio.note.main.group;

import java.util.List;

class GroupNotesReloadRunnable implements Runnable {
    final GroupNoteListFragment outer;
    final List notes;
    final String groupId;
    final String groupName;

    GroupNotesReloadRunnable(GroupNoteListFragment outer, List notes, String groupId, String groupName) {
        this.outer = outer;
        this.notes = notes;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        outer.adapter.replaceAll(notes);
        outer.syncNotes(groupId, groupName);
    }
}

/*
 * Inserts the group from GroupSelectCallback at position 0 of the fragment adapter reached through
 * the input listener, so the new group is listed first.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.model.ItemSyncBean;

class GroupSelectRunnable implements Runnable {
    final GroupSelectCallback outer;
    final ItemSyncBean group;

    GroupSelectRunnable(GroupSelectCallback outer, ItemSyncBean group) {
        this.outer = outer;
        this.group = group;
    }

    @Override
    public void run() {
        outer.parent.fragment.adapter.insertItem(0, group);
    }
}

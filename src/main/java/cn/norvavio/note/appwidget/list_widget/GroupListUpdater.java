/*
 * A Runnable posted through EventCenter that replaces the picker's groups with the loaded list and
 * tells the adapter to redraw.
 */
package cn.norvavio.note.appwidget.list_widget;

import java.util.List;

class GroupListUpdater implements Runnable {
    final GroupsLoadCallback outer;
    final List groups;

    GroupListUpdater(GroupsLoadCallback outer, List groups) {
        this.outer = outer;
        this.groups = groups;
    }

    @Override
    public void run() {
        // Clearing and refilling keeps the same list object that the adapter reads.
        outer.activity.groups.clear();
        outer.activity.groups.addAll(groups);
        outer.activity.adapter.notifyDataSetChanged();
    }
}

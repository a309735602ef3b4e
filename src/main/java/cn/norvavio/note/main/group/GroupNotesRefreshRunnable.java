/*
 * Runs the adapter update posted by GroupNotesCallback. It replaces all rows with the new notes
 * and ends a pull-to-refresh if one is showing.
 */
package cn.norvavio.note.main.group;

import java.util.List;

class GroupNotesRefreshRunnable implements Runnable {
    final GroupNotesCallback outer;
    final List notes;

    GroupNotesRefreshRunnable(GroupNotesCallback outer, List notes) {
        this.outer = outer;
        this.notes = notes;
    }

    @Override
    public void run() {
        outer.outer.adapter.replaceAll(notes);
        // The check leaves the spinner alone when no refresh is in progress.
        if (outer.outer.swipeRefresh.isRefreshing()) {
            outer.outer.swipeRefresh.setRefreshing(false);
        }
    }
}

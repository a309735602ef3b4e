/*
 * Final step of the logged-out reload from RefreshNotesCallback: replaces the list, stops the
 * swipe-refresh spinner if it is showing, and reports daily stats on the new count.
 */
package cn.norvavio.note.main.notelist;

import java.util.List;

class RefreshDoneRunnable implements Runnable {

    final RefreshNotesCallback callback;

    final List notes;

    RefreshDoneRunnable(RefreshNotesCallback callback, List notes) {
        this.callback = callback;
        this.notes = notes;
    }

    @Override
    public void run() {
        callback.fragment.adapter.replaceAll(notes);
        if (callback.fragment.swipeRefresh.isRefreshing()) {
            callback.fragment.swipeRefresh.setRefreshing(false);
        }
        callback.fragment.reportDailyStats();
    }
}

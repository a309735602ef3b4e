package cn.norvavio.note.main.calendar;

import cn.norvavio.note.animation.NoteErrorTips;

/**
 * Delayed task that, if the pull-to-refresh spinner is still running, shows the sync error tip and
 * stops the spinner. Any Throwable is swallowed.
 */
class SyncRefreshRunnable implements Runnable {


    final CalendarFragment fragment;


    SyncRefreshRunnable(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.swipeRefresh.isRefreshing()) {
                NoteErrorTips.showSyncError();
                fragment.setRefreshing(false);
            }
        } catch (Throwable ignored) {
        }
    }
}

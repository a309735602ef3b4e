package cn.norvavio.note.main.calendar;

/**
 * Delayed task that stops the pull-to-refresh spinner if it is still showing. Any Throwable, for
 * example from a fragment whose views are gone, is swallowed.
 */
class DelayedRefreshRunnable implements Runnable {


    final CalendarFragment fragment;


    DelayedRefreshRunnable(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.setRefreshing(false);
            }
        } catch (Throwable ignored) {
        }
    }
}

/*
 * Starts a full reload: it shows the refresh spinner, then requests offset 0, which makes the
 * result replace the list.
 */
package cn.norvavio.note.recyclebin;

class RecycleBinRefreshRunnable implements Runnable {
    final RecycleBinActivity activity;

    RecycleBinRefreshRunnable(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void run() {
        this.activity.swipeRefresh.setRefreshing(true);
        this.activity.loadPage(0);
    }
}

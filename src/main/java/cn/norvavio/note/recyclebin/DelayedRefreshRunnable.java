/*
 * Runs one second after RestoreDoneRunnable posts it, and reaches through that runnable's callback
 * to open the activity's login screen.
 */
package cn.norvavio.note.recyclebin;

class DelayedRefreshRunnable implements Runnable {
    final RestoreDoneRunnable owner;

    DelayedRefreshRunnable(RestoreDoneRunnable restoreDoneRunnable) {
        this.owner = restoreDoneRunnable;
    }

    @Override
    public void run() {
        this.owner.callback.activity.openLoginActivity();
    }
}

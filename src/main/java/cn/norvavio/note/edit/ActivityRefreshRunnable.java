/*
 * Applies the activity's status bar colour and then opens the login activity, in that order, each
 * time it runs.
 */
package cn.norvavio.note.edit;

class ActivityRefreshRunnable
        implements Runnable {
    final EditNoteActivity activity;

    ActivityRefreshRunnable(EditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyStatusBarColor();
        activity.openLoginActivity();
    }
}

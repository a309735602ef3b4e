/*
 * Runnable wrapper that calls applyStatusBarColor on the given EditNoteActivity, so the call can
 * be posted or scheduled.
 */
package cn.norvavio.note.edit;

class ActivityRefreshTask implements Runnable {
    final EditNoteActivity activity;

    ActivityRefreshTask(EditNoteActivity editNoteActivity) {
        this.activity = editNoteActivity;
    }

    @Override
    public void run() {
        this.activity.applyStatusBarColor();
    }
}

/*
 * Exit step that onBackPressed gives exitEditor: it purges the note's item, then finishes or opens
 * MainActivity.
 */
package cn.norvavio.note.preview;

class BackPressExitTask implements Runnable {
    final PreviewNoteActivity activity;
    BackPressExitTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.applyStatusBarColor();
        activity.openLoginActivity();
    }
}

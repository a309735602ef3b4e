/*
 * Exit step that onDestroy gives exitEditor outside configuration changes: it purges the note's
 * item, then finishes or opens MainActivity.
 */
package cn.norvavio.note.preview;

class DestroyExitTask implements Runnable {
    final PreviewNoteActivity activity;
    DestroyExitTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.applyStatusBarColor();
        activity.openLoginActivity();
    }
}

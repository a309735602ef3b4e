/*
 * Requests a new layout pass for the activity's editor and then leaves any active panel mode; each
 * link from the editor view to its panels is null-checked, so a missing one only skips the reset.
 */
package cn.norvavio.note.edit;

class LayoutRefreshRunnable
        implements Runnable {
    final EditNoteActivity activity;

    LayoutRefreshRunnable(EditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editorLayout.requestLayout();
        if (activity.editorLayout.getView() != null && activity.editorLayout.getView().getViews() != null
                && activity.editorLayout.getView().getViews().isModeActive()) {
            activity.editorLayout.getView().getViews().resetMode();
        }
    }
}

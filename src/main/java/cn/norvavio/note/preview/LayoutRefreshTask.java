/*
 * Posted after a multi-window change. It asks the editor for a new layout, then resets the editor
 * views' active mode, checking the view and its views for null first.
 */
package cn.norvavio.note.preview;

class LayoutRefreshTask implements Runnable {
    final PreviewNoteActivity activity;
    LayoutRefreshTask(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.editorLayout.requestLayout();
        if (activity.editorLayout.getView() != null
                && activity.editorLayout.getView().getViews() != null
                && activity.editorLayout.getView().getViews().isModeActive()) {
            activity.editorLayout.getView().getViews().resetMode();
        }
    }
}

/*
 * Runs on the UI thread for SyncProgressCallback and applies the reported item count as the
 * editor's panel offset.
 */
package cn.norvavio.note.preview;

class ProgressUpdateTask implements Runnable {
    final SyncProgressCallback parent;
    final Integer value;
    ProgressUpdateTask(SyncProgressCallback parent, Integer value) {
        this.parent = parent;
        this.value = value;
    }
    @Override
    public void run() {
        parent.activity.editorLayout.setPanelOffset(value.intValue());
    }
}

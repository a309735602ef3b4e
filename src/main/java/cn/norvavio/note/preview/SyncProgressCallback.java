/*
 * Takes the note's item count from getItemCount and posts it to the UI thread through
 * ProgressUpdateTask, which sets the editor panel offset.
 */
package cn.norvavio.note.preview;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class SyncProgressCallback extends NoOpListener<Integer> {
    final PreviewNoteActivity activity;
    SyncProgressCallback(PreviewNoteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(Integer result) {
        activity.runOnUiThread(new ProgressUpdateTask(this, result));
    }
}

/*
 * Receives an integer from the note service on success and posts it through DeliverIntegerRunnable
 * to the activity's UI thread, where it becomes the panel offset.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class EditNoteIntegerCallback extends NoOpListener<Integer> {
    final EditNoteActivity activity;

    EditNoteIntegerCallback(EditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer result) {
        activity.runOnUiThread(new DeliverIntegerRunnable(this, result));
    }
}

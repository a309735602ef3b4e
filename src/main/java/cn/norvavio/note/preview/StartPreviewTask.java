/*
 * Launches PreviewNoteActivity for a result with type 2 and the note serialized to JSON, the two
 * extras initFromIntent reads in its type 2 branch. The constructor's third argument is the
 * request code that comes back in the caller's onActivityResult.
 */
package cn.norvavio.note.preview;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;

final class StartPreviewTask implements Runnable {
    final Activity activity;
    final NoteBean note;
    final int requestCode;
    StartPreviewTask(Activity activity, NoteBean note, int integer) {
        this.activity = activity;
        this.note = note;
        requestCode = integer;
    }
    @Override
    public void run() {
        Intent intent = new Intent(activity,
                PreviewNoteActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("note", GsonUtils.toJson(note));
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Opens EditNoteActivity for an existing note when run. The note travels as a JSON extra with type
 * 2, and the result comes back to the launching Activity under the given request code.
 */
package cn.norvavio.note.edit;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;

final class ActivityEditLauncher implements Runnable {
    final Activity activity;
    final NoteBean note;
    final int requestCode;

    ActivityEditLauncher(Activity activity, NoteBean noteBean, int requestCode) {
        this.activity = activity;
        this.note = noteBean;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, (Class<?>) EditNoteActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("note", GsonUtils.toJson(this.note));
        this.activity.startActivityForResult(intent, this.requestCode);
    }
}

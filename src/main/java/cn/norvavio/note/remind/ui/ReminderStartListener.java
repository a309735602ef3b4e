/*
 * Callback for the note lookup in ReMinderNotifyActivity.start: on success it serializes the note
 * to JSON and opens the reminder activity. The start, progress and error callbacks do nothing, so
 * a failed lookup shows no reminder.
 */
package cn.norvavio.note.remind.ui;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoteListener;

final class ReminderStartListener implements NoteListener<NoteBean> {
    final Context context;

    ReminderStartListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long l, long l2) {
    }

    @Override
    public void onSuccess(NoteBean noteBean) {
        Intent intent = new Intent(this.context, ReMinderNotifyActivity.class);
        // NEW_TASK is required when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra(ReminderFragment.REMINDER_ITEM_KEY, GsonUtils.toJson(noteBean));
        this.context.startActivity(intent);
    }

    @Override
    public void onError(int i, String str) {
    }
}

/*
 * Opens RemindOverdueActivity when reminders become overdue. FLAG_ACTIVITY_NEW_TASK is needed
 * because the start goes through the application rather than an activity. Only the Chinese version
 * registers this listener.
 */
package cn.norvavio.note;

import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.remind.ui.OverdueListener;
import cn.norvavio.note.remind.ui.RemindOverdueActivity;

class OverdueReminderListener implements OverdueListener {
    final LifeNoteApp app;

    OverdueReminderListener(LifeNoteApp app){
        this.app = app;
    }

    @Override
    public void onOverdue(Context context) {
        Intent intent = new Intent(context, RemindOverdueActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}

/*
 * Alarm listener registered at app start; for each fired alarm it opens the reminder notification
 * screen for that note id, using the application as context.
 */
package cn.norvavio.note;

import cn.norvavio.note.remind.ui.AlarmListener;
import cn.norvavio.note.remind.ui.ReMinderNotifyActivity;

class ReminderNotifyListener implements AlarmListener {
    final LifeNoteApp app;

    ReminderNotifyListener(LifeNoteApp app){
        this.app = app;
    }

    @Override
    public void onAlarmFired(String noteId) {
        ReMinderNotifyActivity.start(app, noteId);
    }
}

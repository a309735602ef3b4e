/*
 * Reschedules one stored reminder once its note's properties load. For example, at now = 1,000,000
 * ms the cutoff is 940,000. A time of 950,000 goes to setAlarm with cycle 1, which fires at once
 * because the time has passed, and a time of 930,000 goes to onAlarmDue.
 */
package cn.norvavio.note.remind.ui;

import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class AlarmQueryCallback extends NoOpListener<NotePropertyBean> {
    final RemindManager manager;

    AlarmQueryCallback(RemindManager remindManager) {
        this.manager = remindManager;
    }

    @Override
    public void onSuccess(NotePropertyBean properties) {
        long alarmTime = properties.getRemindTime();
        // reminders more than a minute overdue are reported instead of rescheduled
        if (alarmTime > System.currentTimeMillis() - 60000L) {
            this.manager.setAlarm(properties.getId(), alarmTime, 1);
        } else {
            this.manager.onAlarmDue(properties.getId(), alarmTime);
        }
    }
}

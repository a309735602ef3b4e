/*
 * Handles the overdue broadcast for one note id. It drops the id from the ringing list and from
 * the overdue list. It notifies the overdue listener only when that id was in the overdue list and
 * removing it left the list empty. For example, with two overdue ids only the second broadcast
 * fires onOverdue.
 */
package cn.norvavio.note.remind.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OverdueReceiver extends BroadcastReceiver {
    final RemindManager manager;

    OverdueReceiver(RemindManager remindManager) {
        this.manager = remindManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.norvavio.note.remind.alarmmanager.action.overdue".equals(intent.getAction())) {
            String noteId = intent.getStringExtra("cn.norvavio.note.remind.alarmmanager.noteId");
            this.manager.ringingNoteIds.remove(noteId);
            if (this.manager.overdueNoteIds.remove(noteId) && this.manager.overdueNoteIds.size() == 0 && this.manager.listener != null) {
                this.manager.listener.onOverdue(context);
            }
        }
    }
}

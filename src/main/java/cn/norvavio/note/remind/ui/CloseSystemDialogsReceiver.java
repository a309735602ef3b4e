package cn.norvavio.note.remind.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the reminder screen is in front. The Home and recent-apps keys (the system's
 * close-dialogs broadcast with reason "homekey" or "recentapps") snooze the reminder for 15
 * minutes, as the Back key does, instead of leaving it behind unanswered.
 */
class CloseSystemDialogsReceiver extends BroadcastReceiver {
    final ReminderFragment fragment;

    CloseSystemDialogsReceiver(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Close-dialogs broadcasts with other reasons do not snooze.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                // 15 * 60 * 1000 = 900000 ms, well inside int range.
                this.fragment.remindLater(15 * 60 * 1000);
            }
        }
    }
}

/*
 * Positive-button handler of the overdue dialog. It opens RemindTipsActivity, then finishes the
 * dialog's host activity so only the tips screen remains, and records the "more" statistics event.
 */
package cn.norvavio.note.remind.ui;

import android.content.DialogInterface;
import android.content.Intent;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.me.RemindTipsActivity;

class OverdueDialogMoreListener implements DialogInterface.OnClickListener {
    final RemindOverdueActivity activity;

    OverdueDialogMoreListener(RemindOverdueActivity remindOverdueActivity) {
        this.activity = remindOverdueActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, RemindTipsActivity.class));
        this.activity.finish();
        Statistics.recordEvent("note_alarm_overdue_dialog_more");
    }
}

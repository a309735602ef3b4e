/*
 * Negative-button handler for the overdue dialog. It finishes the host activity, whose only
 * content is this dialog.
 */
package cn.norvavio.note.remind.ui;

import android.content.DialogInterface;

class OverdueDialogNegativeListener implements DialogInterface.OnClickListener {
    final RemindOverdueActivity activity;

    OverdueDialogNegativeListener(RemindOverdueActivity remindOverdueActivity) {
        this.activity = remindOverdueActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

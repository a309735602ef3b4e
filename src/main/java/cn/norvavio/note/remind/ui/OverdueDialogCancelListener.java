package cn.norvavio.note.remind.ui;

import android.content.DialogInterface;

/**
 * Cancel handler for the overdue dialog; it does nothing.
 */
class OverdueDialogCancelListener implements DialogInterface.OnCancelListener {
    final RemindOverdueActivity activity;

    OverdueDialogCancelListener(RemindOverdueActivity remindOverdueActivity) {
        this.activity = remindOverdueActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

package cn.norvavio.note.remind.ui;

import android.content.DialogInterface;

/**
 * Closes the overdue screen when its dialog is cancelled, so no empty translucent activity is left
 * behind.
 */
class OverdueDialogCancelListener implements DialogInterface.OnCancelListener {

    final RemindOverdueActivity activity;

    OverdueDialogCancelListener(RemindOverdueActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}

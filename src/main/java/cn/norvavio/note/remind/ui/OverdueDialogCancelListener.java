/*
 * Cancel handler for the overdue dialog. When the dialog is cancelled, for example with Back, it
 * finishes the host activity along with it.
 */
package cn.norvavio.note.remind.ui;

import android.content.DialogInterface;

class OverdueDialogCancelListener implements DialogInterface.OnCancelListener {
    final RemindOverdueActivity activity;

    OverdueDialogCancelListener(RemindOverdueActivity remindOverdueActivity) {
        this.activity = remindOverdueActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

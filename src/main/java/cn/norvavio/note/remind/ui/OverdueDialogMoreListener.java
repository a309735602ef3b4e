package cn.norvavio.note.remind.ui;

import android.content.DialogInterface;

/**
 * "Know more" button handler with an empty click body.
 */
class OverdueDialogMoreListener implements DialogInterface.OnClickListener {
    final RemindOverdueActivity activity;

    OverdueDialogMoreListener(RemindOverdueActivity remindOverdueActivity) {
        this.activity = remindOverdueActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

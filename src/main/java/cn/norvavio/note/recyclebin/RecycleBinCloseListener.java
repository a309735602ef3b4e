/*
 * Dialog click handler that holds the recycle bin activity; its onClick body is empty, so a click
 * adds no behavior here.
 */
package cn.norvavio.note.recyclebin;

import android.content.DialogInterface;

class RecycleBinCloseListener implements DialogInterface.OnClickListener {
    final RecycleBinActivity activity;

    RecycleBinCloseListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Dialog click handler built with the recycle bin activity; its onClick has an empty body, so
 * pressing the button runs nothing here.
 */
package cn.norvavio.note.recyclebin;

import android.content.DialogInterface;

class RecycleBinIgnoreListener implements DialogInterface.OnClickListener {
    final RecycleBinActivity activity;

    RecycleBinIgnoreListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

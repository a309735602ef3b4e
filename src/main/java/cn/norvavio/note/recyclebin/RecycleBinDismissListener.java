/*
 * Dialog click handler keeping a reference to the recycle bin activity; onClick is empty and
 * performs no action of its own.
 */
package cn.norvavio.note.recyclebin;

import android.content.DialogInterface;

class RecycleBinDismissListener implements DialogInterface.OnClickListener {
    final RecycleBinActivity activity;

    RecycleBinDismissListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

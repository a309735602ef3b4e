/*
 * Confirm handler for restoring the selected notes. It hands a RestoreLoginRunnable to
 * NoteServiceFacade.checkLoginThen, and that runnable checks the login again before restoring this
 * list remotely.
 */
package cn.norvavio.note.recyclebin;

import android.content.DialogInterface;

import java.util.List;

import cn.norvavio.note.base.NoteServiceFacade;

class RestoreNotesListener implements DialogInterface.OnClickListener {
    final RecycleBinActivity activity;
    final List restoreList;

    RestoreNotesListener(RecycleBinActivity recycleBinActivity, List list) {
        this.activity = recycleBinActivity;
        this.restoreList = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoteServiceFacade.checkLoginThen(this.activity, new RestoreLoginRunnable(this));
    }
}

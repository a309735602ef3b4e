/*
 * Positive button of the empty-bin dialog. It starts a login check through the service, and
 * EmptyBinCallback clears the listed notes when the check reports true.
 */
package cn.norvavio.note.recyclebin;

import android.content.DialogInterface;

class EmptyBinClickListener implements DialogInterface.OnClickListener {
    final RecycleBinActivity activity;
    EmptyBinClickListener(RecycleBinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.noteService.checkLogin(new EmptyBinCallback(this));
    }
}

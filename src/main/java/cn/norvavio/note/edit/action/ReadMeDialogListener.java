/*
 * Positive button of the one-time remind read-me dialog: it opens the permission settings screen
 * and requires the editor context to be an Activity, because it is cast.
 */
package cn.norvavio.note.edit.action;

import android.app.Activity;
import android.content.DialogInterface;

import cn.norvavio.note.base.util.permission.OemPermissionHelper;

class ReadMeDialogListener implements DialogInterface.OnClickListener {
    final EditActionHandler host;

    ReadMeDialogListener(EditActionHandler clientWrap) {
        this.host = clientWrap;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OemPermissionHelper.openPermissionSettings((Activity) this.host.editor.getContext());
    }
}

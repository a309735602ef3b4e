/*
 * Dialog button listener that opens the app's permission settings through PermissionUtils, then
 * dismisses the dialog.
 */
package cn.norvavio.note.base.util.permission;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionUtils.openPermissionSettings();
        dialog.dismiss();
    }
}

/*
 * Finishes PermissionHandleActivity when its permission-failed dialog is dismissed, so closing the
 * dialog also closes the screen.
 */
package cn.norvavio.note;

import android.content.DialogInterface;

class PermissionDismissListener implements DialogInterface.OnDismissListener {
    final PermissionHandleActivity activity;

    PermissionDismissListener(PermissionHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

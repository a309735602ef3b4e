/*
 * Handles cancelling a dialog: it asks the owning activity to refresh its login state, then opens
 * the main activity through CancelResultCallback.
 */
package cn.norvavio.note.base;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity owner;

    CancelListener(BaseActivity activity) {
        owner = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.updateLoginState(new CancelResultCallback(this));
    }
}

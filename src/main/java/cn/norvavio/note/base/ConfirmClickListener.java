/*
 * Handles a dialog click the same way as CancelListener, whichever button was pressed. It
 * refreshes the owner's login state, then ConfirmResultCallback opens the main activity.
 */
package cn.norvavio.note.base;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BaseActivity owner;

    ConfirmClickListener(BaseActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.updateLoginState(new ConfirmResultCallback(this));
    }
}

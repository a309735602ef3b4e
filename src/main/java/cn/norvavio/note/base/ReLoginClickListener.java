/*
 * Handles the not-logged-in dialog's re-login button by asking its BaseActivity to update login
 * state, with a LoginResultCallback attached.
 */
package cn.norvavio.note.base;

import android.content.DialogInterface;

class ReLoginClickListener implements DialogInterface.OnClickListener{

    final BaseActivity activity;

    ReLoginClickListener(BaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        this.activity.updateLoginState(new LoginResultCallback(this));
    }
}

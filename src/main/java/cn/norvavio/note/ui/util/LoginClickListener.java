/*
 * OK handler for the passcode login tip dialog. It opens the login screen in normal mode, then
 * closes the dialog.
 */
package cn.norvavio.note.ui.util;

import android.app.Activity;
import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.login.LoginActivity;

final class LoginClickListener implements View.OnClickListener {

    final Activity activity;
    final OkCancelDialog dialog;

    LoginClickListener(Activity activity, OkCancelDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Request code 112 is the one handleForgetPasscodeResult checks for its login branch,
        // which shows a success toast on RESULT_OK.
        LoginActivity.startActivityForType(activity, "LOGIN_TYPE_NORMAL", 112);
        dialog.dismiss();
    }
}

/*
 * Positive button of the photo choice dialog: it dismisses the dialog and then calls openCamera on
 * the activity, so the dialog is closed before the camera flow begins.
 */
package cn.norvavio.note.me;

import android.view.View;

import cn.norvavio.note.base.dialog.PhotoChoiceDialog;

class AccountDialogPositiveListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;
    final PhotoChoiceDialog dialog;

    AccountDialogPositiveListener(AccountInfoSettingActivity activity, PhotoChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.openCamera();
    }
}

/*
 * Negative button of the photo choice dialog: it dismisses the dialog and then asks the activity
 * to check storage permission and pick an image.
 */
package cn.norvavio.note.me;

import android.view.View;

import cn.norvavio.note.base.dialog.PhotoChoiceDialog;

class AccountDialogNegativeListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;
    final PhotoChoiceDialog dialog;

    AccountDialogNegativeListener(AccountInfoSettingActivity activity, PhotoChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is gone before the permission request or picker
        // starts.
        this.dialog.dismiss();
        this.activity.checkStoragePermissionAndPick();
    }
}

/*
 * Runnable that shows the loading dialog and calls setMemberStatus with the current user's token,
 * id and the flag true. It hands the reply to AvatarRefreshCallback, which either finishes the
 * activity or shows a failure toast.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.model.UserInfo;

class AccountAvatarRefreshRunnable implements Runnable {

    final AccountInfoSettingActivity activity;

    AccountAvatarRefreshRunnable(AccountInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both null checks end the run silently, so no loading dialog is shown when there is no
        // activity or no current user.
        if (this.activity != null) {
            UserInfo mCurrentUser = this.activity.loginManager.getCurrentUser();
            if (mCurrentUser != null) {
                LoadingDialogHelper.show(this.activity);
                this.activity.loginManager.setMemberStatus(mCurrentUser.getToken(), mCurrentUser.getUserId(), true, new AvatarRefreshCallback(this));
            }
        }
    }
}

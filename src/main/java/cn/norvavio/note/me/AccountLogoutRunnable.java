/*
 * Runnable passed to the logout dialog in MeFragment.refreshAccount. When there is a live context
 * and a current user, it shows the loading dialog and calls setMemberStatus with the user's token,
 * id and true, replying to AccountLogoutCallback.
 */
package cn.norvavio.note.me;

import android.content.Context;

import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.model.UserInfo;

class AccountLogoutRunnable implements Runnable {

    final MeFragment owner;

    AccountLogoutRunnable(MeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = this.owner.getContext();
        // getContext returns null once the fragment is detached; in that case nothing runs and no
        // loading dialog is left open.
        if (context != null) {
            UserInfo userInfo = this.owner.accountManager.getCurrentUser();
            if (userInfo != null) {
                LoadingDialogHelper.show(context);
                this.owner.accountManager.setMemberStatus(userInfo.getToken(), userInfo.getUserId(), true, new AccountLogoutCallback(this));
            }
        }
    }
}

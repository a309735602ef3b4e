/*
 * Posted by AccountLogoutCallback.onError: hides the loading dialog and shows the
 * setting_logout_fail toast.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.R;
import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.base.util.ToastUtils;

class LogoutFailRunnable implements Runnable {

    final AccountLogoutCallback owner;

    LogoutFailRunnable(AccountLogoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingDialogHelper.dismiss();
        ToastUtils.showToast(R.string.setting_logout_fail);
    }
}

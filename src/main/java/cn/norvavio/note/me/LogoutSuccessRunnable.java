/*
 * Posted by AccountLogoutCallback.onStart: hides the loading dialog, then reaches MeFragment
 * through the callback and runnable so its host can refresh the tabs.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.material.LoadingDialogHelper;

class LogoutSuccessRunnable implements Runnable {

    final AccountLogoutCallback owner;

    LogoutSuccessRunnable(AccountLogoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingDialogHelper.dismiss();
        this.owner.owner.owner.host.refreshTabs();
    }
}

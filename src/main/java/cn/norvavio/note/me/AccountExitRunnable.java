/*
 * Posted by AvatarRefreshCallback.onStart: hides the loading dialog and finishes the activity,
 * reached through the owner chain of callback, runnable and activity.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.material.LoadingDialogHelper;

class AccountExitRunnable implements Runnable {

    final AvatarRefreshCallback owner;

    AccountExitRunnable(AvatarRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingDialogHelper.dismiss();
        this.owner.owner.activity.finish();
    }
}

/*
 * Reply handler for the setMemberStatus call in AccountAvatarRefreshRunnable. onStart posts
 * AccountExitRunnable, which finishes the activity, and onError posts AccountExitFailRunnable,
 * which shows a toast; both hide the loading dialog.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class AvatarRefreshCallback extends NoOpListener<Void> {

    final AccountAvatarRefreshRunnable owner;

    AvatarRefreshCallback(AccountAvatarRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new AccountExitRunnable(this));
    }

    @Override
    public void onError(int errorCode, String error) {
        EventCenter.getInstance().post(new AccountExitFailRunnable(this));
    }
}

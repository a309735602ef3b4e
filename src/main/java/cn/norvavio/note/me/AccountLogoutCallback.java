/*
 * Reply handler for the setMemberStatus call made by AccountLogoutRunnable. onStart posts
 * LogoutSuccessRunnable and onError posts LogoutFailRunnable through EventCenter, and those
 * runnables handle the UI side of each outcome.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class AccountLogoutCallback extends NoOpListener<Void> {

    final AccountLogoutRunnable owner;

    AccountLogoutCallback(AccountLogoutRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new LogoutSuccessRunnable(this));
    }

    @Override
    public void onError(int errorCode, String error) {
        EventCenter.getInstance().post(new LogoutFailRunnable(this));
    }
}

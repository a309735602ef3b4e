/*
 * Listener for a nickname change request. onStart passes the new nickname to
 * AccountInfoSettingActivity.updateProfile, and onError shows a toast.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.R;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class NicknameUpdateCallback extends NoOpListener<Void> {
    final NameInputCallback owner;
    final String nickname;

    NicknameUpdateCallback(NameInputCallback owner, String nickname) {
        this.owner = owner;
        this.nickname = nickname;
    }

    @Override
    public void onStart() {
        // ProfileUpdateRunnable treats action 274 as the nickname case and sets the nickname text.
        AccountInfoSettingActivity.updateProfile(owner.activity, 274, nickname);
    }

    @Override
    public void onError(int errorCode, String str) {
        // The error code and message are not used; every failure shows the same network toast.
        ToastUtils.showToast(R.string.public_network_invalid);
    }
}

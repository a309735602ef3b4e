/*
 * Receives the validated nickname. It writes the name into the given UserInfo, so the object
 * changes before the upload result is known, and then uploads it through loginManager.uploadItem
 * with a NicknameUpdateCallback that carries the name.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.model.UserInfo;

class NameInputCallback implements ResultCallback<String> {

    final AccountInfoSettingActivity activity;
    final UserInfo account;

    NameInputCallback(AccountInfoSettingActivity activity, UserInfo account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onResult(String name) {
        this.account.setNick(name);
        this.activity.loginManager.uploadItem(this.account, new NicknameUpdateCallback(this, name));
    }
}

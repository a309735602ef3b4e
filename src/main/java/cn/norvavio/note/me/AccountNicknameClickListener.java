/*
 * Click handler that calls chooseAvatarOnline on the owning AccountInfoSettingActivity for every
 * click, ignoring which view was clicked.
 */
package cn.norvavio.note.me;

import android.view.View;

class AccountNicknameClickListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;

    AccountNicknameClickListener(AccountInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.chooseAvatarOnline();
    }
}

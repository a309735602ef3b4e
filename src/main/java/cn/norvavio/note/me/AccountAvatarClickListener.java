/*
 * Click handler that calls renameNickname on the owning AccountInfoSettingActivity for each click;
 * the clicked view is ignored.
 */
package cn.norvavio.note.me;

import android.view.View;

class AccountAvatarClickListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;

    AccountAvatarClickListener(AccountInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.renameNickname();
    }
}

/*
 * Click handler that calls openLoginActivity on the owning AccountInfoSettingActivity for every
 * click, ignoring the view.
 */
package cn.norvavio.note.me;

import android.view.View;

class AccountLogoutClickListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;

    AccountLogoutClickListener(AccountInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openLoginActivity();
    }
}

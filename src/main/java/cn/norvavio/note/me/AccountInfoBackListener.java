/*
 * Back button handler that closes AccountInfoSettingActivity by calling finish on every click.
 */
package cn.norvavio.note.me;

import android.view.View;

class AccountInfoBackListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;

    AccountInfoBackListener(AccountInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}

/*
 * Click listener with an empty onClick; attaching it makes a view clickable while a click does
 * nothing.
 */
package cn.norvavio.note.me;

import android.view.View;

class AccountInfoNoOpClickListener implements View.OnClickListener {

    final AccountInfoSettingActivity activity;

    AccountInfoNoOpClickListener(AccountInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

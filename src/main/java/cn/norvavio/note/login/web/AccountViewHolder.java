/*
 * Caches the three views of one account row so AccountListAdapter can rebind a recycled row
 * without looking them up again.
 */
package cn.norvavio.note.login.web;

import android.widget.ImageView;
import android.widget.TextView;

class AccountViewHolder {
    final AccountListAdapter adapter;

    AccountViewHolder(AccountListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView avatarView;
    TextView nicknameView;
    TextView accountView;
}

/*
 * Opens the normal login screen from the adapter's activity with 201 as third argument, for a
 * theme row's login dialog.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.login.LoginActivity;

class ItemLoginRunnable implements Runnable {
    final ThemeViewHolder viewHolder;

    ItemLoginRunnable(ThemeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        LoginActivity.startActivityForType(viewHolder.owner.activity, "LOGIN_TYPE_NORMAL", 201);
    }
}

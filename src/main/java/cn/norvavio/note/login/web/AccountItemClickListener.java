/*
 * Passes the id of the user at the tapped row's position to the dialog's listener, which must be
 * set before any tap.
 */
package cn.norvavio.note.login.web;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final AccountChooserDialog dialog;

    AccountItemClickListener(AccountChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        dialog.listener.onAccountSelected(dialog.users.get(position).userid);
    }
}

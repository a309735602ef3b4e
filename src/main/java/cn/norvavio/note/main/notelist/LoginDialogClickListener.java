/*
 * Positive-button handler of the login prompt; it starts LoginActivity with request code 1, and
 * NoteListFragment.onActivityResult reloads notes when that result is OK.
 */
package cn.norvavio.note.main.notelist;

import android.content.DialogInterface;

import cn.norvavio.note.login.LoginActivity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {

    final NoteListFragment fragment;

    LoginDialogClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.startLoginFromFragment(fragment, 1);
    }
}

/*
 * OK handler of the login prompt: starts login from the fragment with request code 1, which
 * GroupFragment.onActivityResult handles.
 */
package cn.norvavio.note.main.group;

import android.content.DialogInterface;

import cn.norvavio.note.login.LoginActivity;

class LoginDialogListener implements DialogInterface.OnClickListener {

    final GroupFragment owner;

    LoginDialogListener(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.startLoginFromFragment(owner, 1);
    }

}

package cn.norvavio.note.main.calendar;

import android.content.DialogInterface;

import cn.norvavio.note.login.LoginActivity;

/**
 * Dialog button listener that opens the login screen from the fragment with request code 1. The
 * which argument is not checked.
 */
class LoginDialogListener implements DialogInterface.OnClickListener {


    final CalendarFragment fragment;


    LoginDialogListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.startLoginFromFragment(fragment, 1);
    }
}

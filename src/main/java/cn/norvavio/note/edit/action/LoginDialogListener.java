/*
 * Login button of the restore prompt: it asks the service to check login, with
 * LoginRestoreRunnable as the follow-up. The editor context must be a FragmentActivity, since it
 * is cast.
 */
package cn.norvavio.note.edit.action;

import android.content.DialogInterface;

import cn.norvavio.note.base.NoteServiceFacade;

class LoginDialogListener implements DialogInterface.OnClickListener {
    final EditActionHandler host;

    LoginDialogListener(EditActionHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NoteServiceFacade.checkLoginThen((android.support.v4.app.FragmentActivity) this.host.editor.getContext(), new LoginRestoreRunnable(this));
    }
}

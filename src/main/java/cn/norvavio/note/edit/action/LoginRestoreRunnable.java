/*
 * Runs after the login dialog. A signed-in user triggers the login event and then an immediate
 * note restore through the listener's host; anyone else sees a restore-login-failed toast.
 */
package cn.norvavio.note.edit.action;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.res.StringRes;

/**
 * 登录后还原：已登录则还原笔记，否则提示登录失败.
 */
class LoginRestoreRunnable implements Runnable {
    final LoginDialogListener owner;

    LoginRestoreRunnable(LoginDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The login state is read when this runs, not when the runnable was created.
        if (NoteServiceFacade.isLoggedIn()) {
            // The home tabs behind the editor reload for the account that just signed in.
            EventCenter.getInstance().sendEvent(EventName.EDIT_NOTE_LOGIN);
            owner.host.restoreNoteNow();
        } else {
            ToastUtils.showToast(StringRes.note_restore_login_fail);
        }
    }
}

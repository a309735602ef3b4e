/*
 * Continuation of the login check started from the restore dialog. When a login is present, it
 * restores the dialog's note list remotely; otherwise it shows the note_restore_login_fail toast.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

class RestoreLoginRunnable implements Runnable {
    final RestoreNotesListener listener;

    RestoreLoginRunnable(RestoreNotesListener restoreNotesListener) {
        this.listener = restoreNotesListener;
    }

    @Override
    public void run() {
        if (NoteServiceFacade.isLoggedIn()) {
            this.listener.activity.restoreRemote(this.listener.restoreList);
        } else {
            ToastUtils.showToast(R.string.note_restore_login_fail);
        }
    }
}

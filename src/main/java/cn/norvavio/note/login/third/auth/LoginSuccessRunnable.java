/*
 * VoidLoginListener posts this through EventCenter when the password-path request starts. Under
 * the manager lock it passes the current user's id to the UI callback, records a statistics event
 * for wechat, and saves the login type.
 */
package cn.norvavio.note.login.third.auth;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

class LoginSuccessRunnable implements Runnable {
    final VoidLoginListener listener;

    LoginSuccessRunnable(VoidLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (ThirdPartyLoginManager.class) {
            // getUserId is called without a null check, so a current user must exist when this
            // runs.
            UserInfo userInfo = NoteServiceManager.getInstance().getCurrentUser();
            if (listener.manager.callback != null)
                listener.manager.callback.onLoginSuccess(userInfo.getUserId());
            if ("wechat".equals(listener.type)) {
                Statistics.recordEvent("note_login_by_wechat");
            }
            // Saved even when the UI callback is gone, so the login type is kept after the screen
            // closes.
            PersistentsMgr.getInstance().putString(PersistentPublicKeys.LOGIN_TYPE, listener.type);
        }
    }
}

/*
 * Runs when the password login request starts: it begins sync verification, records a statistics
 * event and stores the login type in persistent storage.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;

class PersistLoginRunnable implements Runnable {

    final LoginRequestCallback callback;

    PersistLoginRunnable(LoginRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.startLoginVerification();
        Statistics.recordEvent("note_login_by_wps");
        PersistentsMgr.getInstance().putString(PersistentPublicKeys.LOGIN_TYPE, "wps");
    }
}

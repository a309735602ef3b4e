/*
 * Runs on the UI thread after a string login call succeeds and goes by NoteServiceManager's state,
 * not by the callback: a logged-in user's id goes to onLoginSuccess, and otherwise the login_fail
 * message is shown.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

class LoginStringSuccessRunnable implements Runnable {
    private final LoginStringCallback callback;

    LoginStringSuccessRunnable(LoginStringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (NoteServiceManager.getInstance().isLoggedIn()) {
            callback.host.loginWebView.listener.onLoginSuccess(NoteServiceManager.getInstance().getCurrentUser().getUserId());
        } else {
            callback.host.loginWebView.listener.showError(callback.host.loginWebView.activity.getResources().getString(R.string.login_fail));
        }
    }
}

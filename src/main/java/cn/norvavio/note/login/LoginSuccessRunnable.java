/*
 * Runs on the UI thread once LoginCallback starts and reads the outcome from NoteServiceManager:
 * if a user is logged in, their id goes to onLoginSuccess; otherwise the login_fail message is
 * shown.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

class LoginSuccessRunnable implements Runnable {
    private final LoginCallback callback;

    LoginSuccessRunnable(LoginCallback callback) {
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

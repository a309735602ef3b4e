/*
 * Listener for a login call. onStart, not onSuccess, hands off to LoginSuccessRunnable on the UI
 * thread, which checks the login state; onError shows the login_fail message at once.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.R;

class LoginCallback extends NoOpListener<Void> {
    final LoginWebCallback host;

    LoginCallback(LoginWebCallback host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        // Continue on the UI thread
        host.loginWebView.activity.runOnUiThread(new LoginSuccessRunnable(this));
    }

    @Override
    public void onError(int code, String message) {
        host.loginWebView.listener.showError(host.loginWebView.activity.getResources().getString(R.string.login_fail));
    }
}

/*
 * String-result login listener: on success it ignores the string and checks the login again on the
 * UI thread through LoginStringSuccessRunnable; on error it shows the login_fail message directly.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.R;

class LoginStringCallback extends NoOpListener<String> {
    final LoginWebCallback host;

    LoginStringCallback(LoginWebCallback host) {
        this.host = host;
    }

    @Override
    public void onError(int code, String message) {
        host.loginWebView.listener.showError(host.loginWebView.activity.getResources().getString(R.string.login_fail));
    }

    @Override
    public void onSuccess(String result) {
        // Continue on the UI thread
        host.loginWebView.activity.runOnUiThread(new LoginStringSuccessRunnable(this));
    }
}

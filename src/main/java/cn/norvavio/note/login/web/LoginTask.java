/*
 * Base for the login AsyncTasks, tying each task's lifecycle to the owner's loading indicator and
 * main-thread handler.
 */
package cn.norvavio.note.login.web;

import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

public abstract class LoginTask<T> extends AsyncTask<String, Void, T> {
    final WebLoginController owner;

    public LoginTask(WebLoginController owner) {
        this.owner = owner;
    }

    /**
     * Maps a server message to a toast. "UserSuspend" gives the suspended-user text, any other
     * non-empty message gives the generic failure text, and null or empty gives the
     * network-timeout text.
     */
    public void showError(String errorMessage) {
        int resID;
        if ("UserSuspend".equals(errorMessage)) {
            resID = R.string.home_roaming_login_user_suspend;
        } else if (!TextUtils.isEmpty(errorMessage)) {
            resID = R.string.home_roaming_login_faied_and_tip_try;
        } else {
            resID = R.string.public_network_timeout;
        }
        ToastUtils.showToast(resID);
    }

    /**
     * Execution goes through the owner's handler. Once WebLoginController.onRetry nulls the
     * handler, this call does nothing.
     */
    public void postExecute(String... params) {
        if (owner.handler != null) {
            owner.handler.post(new LoginTaskRunnable(this, params));
        }
    }

    @Override
    protected void onPostExecute(T result) {
        // Subclasses call this from handleResult, so loading is turned off before their own result
        // handling.
        owner.setLoading(false);
    }

    @Override
    protected void onPreExecute() {
        owner.setLoading(true);
    }
}

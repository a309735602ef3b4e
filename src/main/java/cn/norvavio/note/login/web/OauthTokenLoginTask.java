/*
 * Refreshes a login session off the main thread and reports the outcome to the owner's page view.
 * onPreExecute posts PreExecuteRunnable to turn loading on. doInBackground exchanges the token in
 * params[0] for a session. If that succeeds and the page requires login, it passes the result JSON
 * to NoteServiceManager.renameItem and blocks until LoginLatchCallback counts down. onPostExecute
 * turns loading off, then sets the account from the user token if the note service reports a
 * login, or shows a failure toast.
 */
package cn.norvavio.note.login.web;

import android.os.AsyncTask;

import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;
import cn.norvavio.note.base.util.ToastUtils;

import java.util.concurrent.CountDownLatch;

class OauthTokenLoginTask extends AsyncTask<String, Void, WebLoginResult> {
    final WebLoginBase owner;

    OauthTokenLoginTask(WebLoginBase owner) {
        this.owner = owner;
    }

    protected WebLoginResult checkLoginStatus(String... params) {
        String loginToken = params[0];
        WebLoginResult wLResult = YunLoginManager.getInstance().refreshSession(loginToken);
        boolean loginRequired = this.owner.loginCallbackHost != null && this.owner.loginCallbackHost.isLoginRequired();
        // Without a page view the country falls back to "cn" and loginRequired is false, so the
        // note service step is skipped.
        String country = this.owner.loginCallbackHost != null ? this.owner.loginCallbackHost.getCountry() : "cn";
        if(wLResult.isSuccess() && loginRequired) {
            // Wait until the note service has reported back
            CountDownLatch latch = new CountDownLatch(1);
            NoteServiceManager.getInstance().renameItem(wLResult.getResultJson(), country, new LoginLatchCallback(this, latch));
            try {
                // Blocks the background thread until the callback signals start or error. An
                // interrupt is only logged, and the result is still returned.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return wLResult;
    }

    protected void handleResult(WebLoginResult result) {
        if(this.owner.loginCallbackHost != null) {
            this.owner.loginCallbackHost.setLoading(false);
        }

        if(YunLoginManager.getInstance().isLoggedIn()) {
            if(this.owner.loginCallbackHost != null) {
                this.owner.loginCallbackHost.setAccount(result.getUserToken());
            }
        } else {
            ToastUtils.showToast(R.string.login_fail);
        }

    }

    @Override
    protected WebLoginResult doInBackground(String... strings) {
        return checkLoginStatus(strings);
    }

    @Override
    protected void onPostExecute(WebLoginResult webLoginResult) {
        handleResult(webLoginResult);
    }

    @Override
    protected void onPreExecute() {
        if(this.owner.activity != null) {
            this.owner.activity.runOnUiThread(new PreExecuteRunnable(this));
        }
    }
}

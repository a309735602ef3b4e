/*
 * Fetches an OAuth login URL for its owner in the background. It reuses owner.loginUrl when that
 * is set, and otherwise calls fetchLoginUrl on the worker thread. Back on the UI thread it passes
 * a non-empty URL to callback.onOauthUrl or shows a network toast.
 */
package cn.norvavio.note.login.third.auth;

import android.os.AsyncTask;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

class FetchLoginUrlTask extends AsyncTask<Void, Void, String> {
    final OauthLoginTask owner;
    final String type;
    final ThirdPartyLoginCallback callback;

    FetchLoginUrlTask(OauthLoginTask owner, String type, ThirdPartyLoginCallback callback) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
    }

    protected String doInBackground(Void... params) {
        if (StringUtils.isEmpty(owner.loginUrl)) {
            owner.loginUrl = owner.fetchLoginUrl(type);
        }
        return owner.loginUrl;
    }

    protected void onPostExecute(String result) {
        if (!StringUtils.isEmpty(result)) {
            callback.onOauthUrl(result);
        } else {
            ToastUtils.showToast(R.string.public_network_invalid);
        }
        // Reset on both outcomes; if it stayed true, OauthLoginTask.start would return early on
        // every later call.
        owner.loading = false;
        callback.hideLoading();
    }
}

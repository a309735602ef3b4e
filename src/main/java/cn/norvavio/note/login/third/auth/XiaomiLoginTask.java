/*
 * Waits on the Xiaomi OAuth future off the main thread, exchanges the access token for an open id
 * through the account service, and reports the outcome. Every callback, including onStart, is
 * invoked on the background thread. onStart fires only after getResult returns.
 */
package cn.norvavio.note.login.third.auth;

import android.accounts.OperationCanceledException;
import android.os.AsyncTask;

import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.login.third.LoginCallback;

import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;

import org.json.JSONObject;

class XiaomiLoginTask extends AsyncTask<Void, Void, Void> {
    final XiaomiLogin owner;
    final XiaomiOAuthFuture future;
    final LoginCallback callback;

    XiaomiLoginTask(XiaomiLogin owner, XiaomiOAuthFuture future, LoginCallback callback) {
        this.owner = owner;
        this.future = future;
        this.callback = callback;
    }

    protected Void doInBackground(Void... voids) {
        try {
            // getResult blocks until the authorization finishes; a user cancel throws
            // OperationCanceledException, which maps to onCancel.
            XiaomiOAuthResults results = (XiaomiOAuthResults) (future.getResult());
            callback.onStart();

            // Example: for token abc, the URL is the configured base plus
            // /user/openidV2?clientId=<app id>&token=abc.
            StringBuilder uri = new StringBuilder();
            uri.append(BaseConfig.xiaomiAccountUrl + "/user/openidV2");
            uri.append("?clientId=");
            uri.append(String.valueOf(XiaomiLogin.XIAO_MI_APP_ID));
            uri.append("&token=");
            uri.append(results.getAccessToken());

            String responseStr = NetworkUtil.fetchText(uri.toString(), null);
            JSONObject jsResponse = new JSONObject(responseStr);
            // A response without a data object reports onError. A data object without openId still
            // reports success, because optString returns an empty string.
            jsResponse = jsResponse.optJSONObject("data");
            if (jsResponse == null) {
                callback.onError();
            } else {
                callback.onSuccess("xiaomi", results.getAccessToken(),
                        jsResponse.optString("openId"),
                        String.valueOf(XiaomiLogin.XIAO_MI_APP_ID),
                        results.getMacKey());
            }
        } catch (OperationCanceledException e) {
            callback.onCancel();
        } catch (Exception e) {
            // Network, JSON and SDK failures all map to onError.
            callback.onError();
        }
        return null;
    }
}

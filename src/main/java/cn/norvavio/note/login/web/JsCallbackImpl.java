/*
 * Receives the login page's script calls through the JavaScript bridge and turns them into dialog
 * and login-callback actions. Results and closes go through dismissOnUiThread, while replies to
 * the page are posted script calls such as supportTpLogin, closeTpLogin and callOauthLogin. If a
 * third-party login or error payload fails to parse, the page's website OAuth login is started
 * instead.
 */
package cn.norvavio.note.login.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.note.R;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.callback.LoginJsCallback;

import org.json.JSONException;
import org.json.JSONObject;

class JsCallbackImpl implements LoginJsCallback {
    final WebLoginDialog dialog;

    JsCallbackImpl(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Context getContext() {
        return dialog.activity;
    }

    @Override
    public void onLoginResult(String accessToken) {
        Log.d(WebLoginDialog.LOG_TAG, "callback() called");
        // With no activity the token is dropped and the dialog stays open.
        if (dialog.activity != null) {
            dialog.activity.runOnUiThread(new CallbackRunnable(this, accessToken));
        }
    }

    @Override
    public void onAbort() {
        Log.d(WebLoginDialog.LOG_TAG, "checkAppSupport() called");
        dialog.supportTpLogin("");
    }

    @Override
    public void onThirdPartyLogin(String jsonStr) {
        Log.d(WebLoginDialog.LOG_TAG, "oauthLogin() called with: jsonStr = [" + jsonStr + "]");
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Only the "type" field is read, and a missing field gives an empty string rather than
            // an error.
            dialog.loginCallback.onLogin(json.optString("type"), true);
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.callOauthLogin();
        }
    }

    @Override
    public void onScanQRCode() {
        Log.d(WebLoginDialog.LOG_TAG, "scanQRCode() called");
    }

    @Override
    public void onLoginEvent(String json) {
        Log.d(WebLoginDialog.LOG_TAG, "oauthVerify() called with: jsonStr = [" + json + "]");
        try {
            JSONObject orcJson = new JSONObject(json);
            // Parsed the same way as in onThirdPartyLogin, but the type is reported as an error.
            dialog.loginCallback.onError(orcJson.optString("type"));
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.callOauthLogin();
        }
    }

    @Override
    public void onCloseWebView() {
        Log.d(WebLoginDialog.LOG_TAG, "closeWebView() called");
        dialog.cancel();
    }

    @Override
    public void onOtherEvent(String json) {
        Log.d(WebLoginDialog.LOG_TAG, "verifyCallback() called");
        // Passes the raw JSON along with the flag set through setShouldCallback, then closes
        // without cancelling.
        dialog.loginCallback.onResult(dialog.shouldCallback, json);
        dialog.dismissOnUiThread(false);
    }

    @Override
    public void onRegistSuccess() {
        Log.d(WebLoginDialog.LOG_TAG, "registSuccess() called");
        // Marks the next back press for the page: consumeRegistrationBack turns it into one
        // appJs_back call and clears the flag.
        dialog.registered = true;
    }

    @Override
    public void onBackToNative(String errorcode) {
        Log.d(WebLoginDialog.LOG_TAG, "backToNativeLogin() called with: errorcode = [" + errorcode + "]");
        if (!TextUtils.isEmpty(errorcode)) {
            try {
                JSONObject errorObj = new JSONObject(errorcode);
                // get throws if the key is missing, and the catch absorbs that with no toast; any
                // value other than an empty string, a number included, shows the timeout toast.
                Object errorcodeFromObj = errorObj.get("errorcode");
                if (!errorcodeFromObj.equals("")) {
                    ToastUtils.showToast(R.string.public_network_timeout);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Closes as a cancel whether or not the payload parsed.
        dialog.dismissOnUiThread(true);
    }

    @Override
    public void onCheckAppInstall() {
        Log.d(WebLoginDialog.LOG_TAG, "checkAppInstall() called");
        // Reports "xiaomi" as the channel when the static flag is set, and an empty channel
        // otherwise.
        String isXiaomi = LoginManager.isXiaomi ? "xiaomi" : "";
        dialog.closeTpLogin(isXiaomi);
    }

}

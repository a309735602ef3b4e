/*
 * Receives JavaScript bridge events from the login page and acts on them through fields of the
 * shared LoginWebView (activity, listener, url, loginFlag, pageSwitcher). A login result first
 * shows loading on the UI thread. It is then sent to NoteServiceManager as a verification or as a
 * login against the page URL, depending on the listener's login type. Third-party login, close,
 * registration-success, back-to-native and app-install events are passed to the matching
 * collaborators. Abort, QR-scan, login and other events are ignored.
 */
package cn.norvavio.note.login;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.note.login.callback.LoginJsCallback;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginManager;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

class LoginWebCallback implements LoginJsCallback {
    final LoginWebView loginWebView;

    LoginWebCallback(LoginWebView loginWebView) {
        this.loginWebView = loginWebView;
    }

    private void requestLogin(String result) {
        NoteServiceManager.getInstance().moveItemTo(result, loginWebView.url, new LoginCallback(this));
    }

    private void requestVerify(String result) {
        NoteServiceManager.getInstance().getItemValue(result, new LoginStringCallback(this));
    }

    @Override
    public Context getContext() {
        return loginWebView.activity;
    }

    @Override
    public void onLoginResult(final String result) {
        // With no listener the result is dropped entirely: no loading indicator is shown and no
        // request is made.
        if (loginWebView.listener != null) {
            // run on MainThread
            loginWebView.activity.runOnUiThread(new ShowLoadingRunnable(this));
            if ("LOGIN_TYPE_VERIFY".equals(loginWebView.listener.getLoginType())) {
                requestVerify(result);
            } else {
                requestLogin(result);
            }
        }
    }

    @Override
    public void onAbort() {

    }

    @Override
    public void onThirdPartyLogin(String jsonStr) {
        try {
            // Only the "type" field is read, and optString gives an empty string when it is
            // absent. Malformed JSON is ignored and no login starts.
            JSONObject jo = new JSONObject(jsonStr);
            String type = jo.optString("type");
            ThirdPartyLoginManager.getInstance().login(loginWebView.activity, type, true, loginWebView.url);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onScanQRCode() {

    }

    @Override
    public void onLoginEvent(String loginEvent) {

    }

    @Override
    public void onCloseWebView() {
        if (loginWebView.listener != null) {
            loginWebView.listener.hideLoading();
        }
    }

    @Override
    public void onOtherEvent(String eventInfo) {

    }

    @Override
    public void onRegistSuccess() {
        loginWebView.loginFlag.dismiss();
    }

    @Override
    public void onBackToNative(String newUrl) {
        if (loginWebView.pageSwitcher != null) {
            loginWebView.pageSwitcher.onDone();
        }
    }

    @Override
    public void onCheckAppInstall() {
        String installApps = "";
        if (!TextUtils.isEmpty(installApps)) {
            installApps += ",";
        }
        installApps = installApps + "wechat";
        // Sends the comma-separated list of app identifiers back to the page through postLoad.
        // Here the list is a single fixed entry.
        loginWebView.postLoad(installApps);
    }
}

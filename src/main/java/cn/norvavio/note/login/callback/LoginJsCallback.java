/*
 * Receives events raised by the login page's JavaScript bridge, one method per page action, plus
 * getContext so the bridge can start activities.
 */
package cn.norvavio.note.login.callback;

import android.content.Context;

public interface LoginJsCallback {
    Context getContext();

    void onLoginResult(String loginResponse);

    void onAbort();

    void onThirdPartyLogin(String keys);

    void onScanQRCode();

    void onLoginEvent(String event);

    void onCloseWebView();

    void onOtherEvent(String event);

    void onRegistSuccess();

    void onBackToNative(String newUrl);

    void onCheckAppInstall();
}

/*
 * Exposes methods to the login page's JavaScript through @JavascriptInterface and forwards each
 * call to a LoginJsCallback. Most methods only delegate. openBrowser starts a VIEW intent from the
 * callback's context, and toastMessage shows a long toast with the application context. The
 * two-argument loginCallback also records the page's login action in a static field that
 * getCurrentLoginAction returns.
 */
package cn.norvavio.note.login.callback;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;

public class QingLoginJSInterface {
    /**
     * Static, so it is shared by all instances. It stays null until a non-empty action is recorded
     * and then keeps the latest one.
     */
    private static String mCurrentLoginAction;
    LoginJsCallback callback;

    /**
     * Leaves callback null. backToNativeLogin and checkAppInstall then do nothing.
     */
    public QingLoginJSInterface() {
    }

    public QingLoginJSInterface(LoginJsCallback jsCallback) {
        this.callback = jsCallback;
    }

    public static final String getCurrentLoginAction() {
        return mCurrentLoginAction;
    }

    @JavascriptInterface
    public void backToNativeLogin(String str) {
        if (callback != null) {
            callback.onBackToNative(str);
        }
    }

    @JavascriptInterface
    public void checkAppInstall() {
        if (callback != null) {
            callback.onCheckAppInstall();
        }
    }

    @JavascriptInterface
    public void closeWebView() {
        callback.onCloseWebView();
    }

    @JavascriptInterface
    public void loginAnalytics(String str) {
    }

    @JavascriptInterface
    public void loginCallback(String str) {
        AppLog.warning("QingLogin", "QingLogin:" + Thread.currentThread().getId());
        callback.onLoginResult(str);
    }

    @JavascriptInterface
    public void loginCallback(String str, String str2) {
        AppLog.warning("QingLogin", "QingLogin:" + Thread.currentThread().getId());
        // The result is delivered before the action is stored, so code run synchronously by
        // onLoginResult still sees the previous action. A null or empty action leaves the stored
        // value unchanged.
        callback.onLoginResult(str);
        if (str2 != null && str2.length() > 0) {
            mCurrentLoginAction = str2;
        }
    }

    /** The page asks for a third-party sign-in: {"type": "wechat"|"qq"|"sina"|"xiaomi"|"google"|...}. */
    @JavascriptInterface
    public void oauthLogin(String str) {
        callback.onThirdPartyLogin(str);
    }

    @JavascriptInterface
    public void openBrowser(final String url) {
        try {
            // Any failure, such as no activity able to handle the URL, is swallowed and the page
            // gets no error.
            if (callback.getContext() != null) {
                AppLog.warning("QingLogin", "QingLogin open url:" + url);
                Uri url2 = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", url2);
                callback.getContext().startActivity(intent);
            }
        } catch (Exception ex) {
        }
    }

    @JavascriptInterface
    public void registSuccess() {
        callback.onRegistSuccess();
    }

    @JavascriptInterface
    public void scanQRCode() {
        callback.onScanQRCode();
    }

    @JavascriptInterface
    public void toastMessage(String str) {
        Toast.makeText(AppContext.getAppContext(), str, Toast.LENGTH_LONG).show();
    }
}

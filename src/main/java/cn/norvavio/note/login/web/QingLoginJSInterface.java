/*
 * Bridge whose @JavascriptInterface methods let page script in a WebView call into the app, each
 * forwarding to a LoginJsCallback. The no-argument constructor leaves callback null. Only
 * checkAppInstall and checkAppSupport check for null, so the other forwarding methods need a
 * callback. showToast and loginAnalytics ignore their input.
 */
package cn.norvavio.note.login.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.norvavio.note.login.callback.LoginJsCallback;

public class QingLoginJSInterface {
	LoginJsCallback callback;
    public QingLoginJSInterface(){}
    public QingLoginJSInterface(LoginJsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void showToast(String text) {
    }

    @JavascriptInterface
    public void verifyCallback(String account) {
        callback.onOtherEvent(account);
    }
    @JavascriptInterface
    public void loginCallback(String result, String alertMsg) {
        // alertMsg is dropped; both overloads report only result.
        callback.onLoginResult(result);
    }

    @JavascriptInterface
    public void loginCallback(String result) {
        callback.onLoginResult(result);
    }
    @JavascriptInterface
    public void oauthLogin(String s) {
        callback.onThirdPartyLogin(s);
    }
    @JavascriptInterface
    public void oauthVerify(String s) {
        callback.onLoginEvent(s);
    }
    //扫码
	@JavascriptInterface
	public void scanQRCode() {
		callback.onScanQRCode();
	}

    @JavascriptInterface
    public void checkAppInstall() {
        if (callback != null) {
            callback.onCheckAppInstall();
        }
    }

    @JavascriptInterface
    public void checkAppSupport() {
        if (callback != null) {
            // A support check is reported to the callback as onAbort.
            callback.onAbort();
        }
    }

    @JavascriptInterface
    public void loginAnalytics(String eventName) {
    }

    @JavascriptInterface
    public void closeWebView() {
        callback.onCloseWebView();
    }

    @JavascriptInterface
    public void registSuccess() {
        callback.onRegistSuccess();
    }

	//在系统浏览器中打开url
	@JavascriptInterface
	public void openBrowser(String url) {
		// Any failure, such as a null callback or no app to handle ACTION_VIEW, is swallowed, so
		// the page gets no signal.
		try {
            if(callback.getContext()!=null){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                callback.getContext().startActivity(intent);
            }
		} catch (Exception e) {
		}
	}
}

/*
 * Progress web view for web login. initViews takes the host Activity from the context and exposes
 * a LoginWebCallback that wraps this view to page script as "qing". The package-private listener,
 * pageSwitcher, activity and loginFlag fields are read by the login callbacks through
 * host.loginWebView, and postLoad queues a CloseLoginTask with the given cookie on the web view.
 */
package cn.norvavio.note.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.note.login.callback.QingLoginJSInterface;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginCallback;
import cn.norvavio.note.webview.ProgressWebView;

public class LoginWebView extends ProgressWebView {
    public LoginWebView(Context context) {
        super(context);
    }

    public LoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    LoginFlag loginFlag = new LoginFlag();

    final void postLoad(final String cookie) {
        getWebView().post(new CloseLoginTask(this, cookie));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The cast needs an Activity context; any other context throws ClassCastException.
        activity = (Activity) getContext();
        QingLoginJSInterface jsInterface = new QingLoginJSInterface(new LoginWebCallback(this));
        getWebView().addJavascriptInterface(jsInterface, "qing");
        getWebView().requestFocus();
        getWebView().clearCache(true);
    }

    public void loadUrl(String userAgent, String url){
        super.loadUrl(userAgent);
        this.url = url;
    }

    String url;

    OnDoneListener pageSwitcher;

    ThirdPartyLoginCallback listener;

    /**
     * The callbacks call this listener without a null check, so it must be set before the page can
     * call back.
     */
    public void setListener(ThirdPartyLoginCallback callback){
        this.listener = callback;
    }

    public void setSwitch(OnDoneListener switcher){
        this.pageSwitcher = switcher;
    }

    Activity activity;
}

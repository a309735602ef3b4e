/*
 * Full-screen dialog hosting the web login page. onCreate builds the views, wires the WebView to
 * the progress and page clients and the "qing" bridge, and secures the window, and onStart then
 * loads the login URL or reloads after an error. Script calls into the page are posted to the
 * WebView, while closes move to the activity's UI thread. Back presses replay a registration back
 * first, then step through web history, and only then dismiss as a cancel.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.login.compat.SystemUiCompat;
import cn.norvavio.note.login.third.LoginStateHolder;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

public class WebLoginDialog extends Dialog {
    final static String LOG_TAG = WebLoginDialog.class.getSimpleName();
    Activity activity;
    LoginCallback loginCallback;
    boolean shouldCallback;
    boolean needReload;
    boolean registered;
    String loginUrl;
    View progressBar;
    View rootView;
    WebView webView;

    private void initWebView(WebView webView) {
        WebViewHelper.setupWebView(webView);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.addJavascriptInterface(new QingJsInterface(new JsCallbackImpl(this)), "qing");
        webView.requestFocus();
        // The true flag also removes cached disk files.
        webView.clearCache(true);
    }

    void supportTpLogin(String jsonStr) {
        webView.post(new TpLoginJsRunnable(this, jsonStr));
    }

    public WebLoginDialog(Activity activity, LoginCallback callback) {
        super(activity, R.style.Dialog_Fullscreen_StatusBar_push_animations);
        this.activity = activity;
        loginCallback = callback;
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.home_login_webview_dialog, null);
        progressBar = rootView.findViewById(R.id.home_roaming_login_progressBar);
        webView = (WebView) rootView.findViewById(R.id.home_roaming_login_webview);
        initWebView(webView);
        // The header back button keeps the same order as onBackPressed but closes through
        // hideInputAndDismiss.
        rootView.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
    }

    void closeTpLogin(String installChannel) {
        webView.post(new CloseTpLoginJsRunnable(this, installChannel));
    }

    private void loadOrReload() {
        String url = webView.getUrl();
        // An empty or blank page means nothing has loaded yet, so the full URL is built; otherwise
        // only a page flagged by an error is reloaded, and a working page is kept across restarts.
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            loadLoginPage();
        } else if (needReload) {
            needReload = false;
            webView.reload();
        }
    }

    private void loadLoginPage() {
        needReload = false;
        // Clearing the field makes buildLoginUrl rebuild from the pending type or the app key
        // instead of reusing the last URL.
        loginUrl = null;
        String loginUrl = buildLoginUrl();
        WebViewHelper.syncCookies(loginUrl);
        webView.loadUrl(loginUrl);
    }

    private String buildLoginUrl() {
        // A pending type wins and is consumed, so it is used only once; otherwise the app key is
        // used, with "&" and the token appended when one exists, so key K and token T give "K&T".
        if (!TextUtils.isEmpty(LoginStateHolder.pendingType)) {
            loginUrl = LoginStateHolder.pendingType;
            LoginStateHolder.pendingType = null;
        } else if (TextUtils.isEmpty(loginUrl)) {
            loginUrl = YunLoginManager.getInstance().getAppKey();
            String loginToken = YunLoginManager.getInstance().getLoginToken();
            if (!TextUtils.isEmpty(loginToken)) {
                loginUrl = loginUrl + "&" + loginToken;
            }
        }

        return loginUrl;
    }

    final boolean handleBack() {
        boolean handled = false;

        if (consumeRegistrationBack()) {
            handled = true;
        } else {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
                // Only a history step counts here; with no earlier page the caller falls back to
                // dismissing.
                if (webView.canGoBack()) {
                    webView.goBack();
                    handled = true;
                }
            }
        }

        return handled;
    }

    final void hideInputAndDismiss() {
        activity.runOnUiThread(new HideInputRunnable(this));
    }

    private void setupWindow() {
        // With a visible status bar on API 19 and up, the full-screen and translucent-status flags
        // are cleared.
        if (ScreenUtil.shouldShowStatusBar(activity) && Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    final boolean consumeRegistrationBack() {
        boolean consumed = false;
        // The flag set by onRegistSuccess is cleared after a single appJs_back call.
        if (registered) {
            callJsBack();
            registered = false;
            consumed = true;
        }
        return consumed;
    }

    private void callJsBack() {
        webView.post(new BackJsRunnable(this));
    }

    public void callOauthLogin() {
        webView.post(new OauthLoginJsRunnable(this));
    }

    public void loadUrl(String url) {
        WebViewHelper.syncCookies(url);
        webView.loadUrl(url);
    }

    public void callOauthVerify(String result, String appId) {
        webView.post(new OauthVerifyJsRunnable(this, result, appId));
    }

    public void dismissOnUiThread(final boolean onCancel) {
        if (activity != null) {
            // Bridge callbacks use this to move the close onto the UI thread; with no activity
            // nothing happens.
            activity.runOnUiThread(new DismissRunnable(this, onCancel));
        }
    }


    public void setShouldCallback(boolean shouldCallback) {
        this.shouldCallback = shouldCallback;
    }

    public void setLoading(boolean loading) {
        // progressBar is assigned in initViews, so this needs onCreate to have run.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (!handleBack()) {
            dismissOnUiThread(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

        SystemUiCompat.initTablet(getContext());

        // On such tablets the root view is wrapped in an insets layout and the keyboard resizer is
        // skipped; otherwise SoftKeyboardResizer is attached once the content is set.
        boolean needsInsetHandling = SystemUiCompat.isMarshmallowTablet();
        if (needsInsetHandling) {
            rootView = SystemUiCompat.wrapWithInsetsLayout(rootView);
        }

        setupWindow();
        setContentView(rootView);
        LoginManager.setSecure(getWindow());

        if (!needsInsetHandling) {
            SoftKeyboardResizer.attach(getWindow());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadOrReload();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus gain while the note service reports a login finishes the host activity.
        if (hasFocus && NoteServiceManager.getInstance().isLoggedIn()) {
            activity.finish();
        }
    }

}

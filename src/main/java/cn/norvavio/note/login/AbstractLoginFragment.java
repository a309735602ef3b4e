/*
 * Base login screen with account and password fields, a login button, buttons for third-party
 * providers and a web view that is inflated on first use for the sign-up, password-reset and OAuth
 * pages. Subclasses supply the layout, the country code and the account base URL. A login click
 * shows the progress layout. Depending on the loginType read in onCreate, it then either queries
 * with ThirdLoginCallback (verify type) or calls addMember with LoginRequestCallback. Those
 * callbacks and the package's Runnable helpers read this fragment's package-private fields
 * directly, so the views must be bound in onCreateView before any of them runs. The host activity
 * must implement LoginPageSwitcher; the reference is dropped in onDetach.
 */
package cn.norvavio.note.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.note.animation.BaseFragment;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginCallback;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginManager;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

public abstract class AbstractLoginFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private EditText usernameEdit;
    private EditText pwdEdit;
    private View loginButton;
    private View usernameClear;
    private View pwdClear;
    /**
     * Shown while a web page is open or the keyboard is up; hidden by hideWebAndProgress and when
     * ThirdLoginVisibilityRunnable sees the keyboard closed.
     */
    View toolbarShadow;
    ScrollView scrollView;
    protected View progressLayout;
    /**
     * Comes from the "type" argument, defaulting to LOGIN_TYPE_NORMAL. LOGIN_TYPE_VERIFY switches
     * login to a query that finishes with a user id, and LOGIN_TYPE_USER_NOT_LOGIN makes goBack
     * also open MainActivity.
     */
    String loginType;
    /**
     * Created by startLoginVerification. While it is non-null and not idle, goBack ignores the
     * back action outside the web view.
     */
    private SyncLoginWaiter verifier;
    ProgressBar webProgressBar;
    TextView webTitle;
    View webCloseButton;

    private ViewStub webViewStub;
    /**
     * Null until setAccount first inflates the stub; isWebShowing, setLoading and onDestroy check
     * for null before using it.
     */
    LoginWebView loginWebView;

    View thirdLoginGroup;
    View loginEmptyView;

    /**
     * Set in onAttach and cleared in onDetach, so scrollToFocus and the listeners check it before
     * calling into the activity.
     */
    protected LoginPageSwitcher host;

    /**
     * Time of the last posted focus scroll, used by the 500 ms throttle in scrollToFocus.
     */
    private long lastFocusTime = 0;
    /**
     * Set on each onCreateView; the first ThirdLoginVisibilityRunnable run clears it and returns
     * without changing visibility, so the initial layout pass is ignored.
     */
    boolean skipLayoutChange;

    /**
     * One listener instance is registered with ThirdPartyLoginManager on every resume and is also
     * handed to the web view in setAccount.
     */
    private ThirdPartyLoginCallback thirdPartyListener = new FragmentLoginListener(this);

    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener(this);

    protected abstract int getLayoutId();

    protected abstract String getCountry();

    protected abstract String getBaseUrl();

    /**
     * Called instead of sending a login request when getCountry() returns "cn"; the base version
     * does nothing.
     */
    protected void onLoginUnsupported() {

    }

    /**
     * Returning false skips TextWatcher registration, and afterTextChanged is then not triggered
     * by typing, so the button state and clear icons stay as inflated.
     */
    protected boolean shouldWatchText() {
        return true;
    }

    protected final boolean isVerifyType() {
        return "LOGIN_TYPE_VERIFY".equals(loginType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement LoginPageSwitcher.
        host = (LoginPageSwitcher) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.web_app_close:
                hideWebAndProgress();
                break;
            case R.id.username_clear:
                usernameEdit.setText("");
                break;
            case R.id.pwd_clear:
                pwdEdit.setText("");
                break;
            case R.id.login:
                // For country "cn" the button only triggers the hook: no progress is shown and no
                // request is made.
                if ("cn".equals(getCountry())) {
                    onLoginUnsupported();
                    break;
                }
                // Both values are trimmed before sending, matching the trimmed emptiness check
                // that enables the button.
                String account = usernameEdit.getText().toString().trim();
                String pwd = pwdEdit.getText().toString().trim();

                // Shown before the request starts. It is hidden again by LoginErrorRunnable on
                // failure or by finishWithResult when the activity closes.
                progressLayout.setVisibility(View.VISIBLE);
                if ("LOGIN_TYPE_VERIFY".equals(loginType)) {
                    verifyLogin(account, pwd);
                } else {
                    loginWithPassword(account, pwd);
                }

                hideKeyboard();
                break;
            case R.id.forget_password:
                // Opens the password-reset page in the embedded web view, built from the subclass
                // base URL plus "/forgot.html".
                setAccount(LoginUrlBuilder.buildLoginUrl(view.getContext(), getBaseUrl().concat("/forgot.html")));
                break;
            case R.id.register:
                setAccount(LoginUrlBuilder.buildLoginUrl(view.getContext(), getBaseUrl().concat("/signup")));
                break;
            case R.id.login_qq:
                // These four providers go through the overridable thirdLogin hook, while the four
                // below call ThirdPartyLoginManager directly with the current country.
                thirdLogin("qq");
                break;
            case R.id.login_wechat:
                thirdLogin("wechat");
                break;
            case R.id.login_mi:
                thirdLogin("xiaomi");
                break;
            case R.id.login_weibo:
                thirdLogin("sina");
                break;
            case R.id.login_google_plus:
                ThirdPartyLoginManager.getInstance().login(getActivity(), "google", false, getCountry());
                break;
            case R.id.login_facebook:
                ThirdPartyLoginManager.getInstance().login(getActivity(), "facebook", false, getCountry());
                break;
            case R.id.login_dropbox:
                ThirdPartyLoginManager.getInstance().login(getActivity(), "dropbox", false, getCountry());
                break;
            case R.id.login_twitter:
                ThirdPartyLoginManager.getInstance().login(getActivity(), "twitter", false, getCountry());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, or this line throws.
        loginType = getArguments().getString("type", "LOGIN_TYPE_NORMAL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation so the first delayed keyboard check after inflation is
        // skipped.
        skipLayoutChange = true;
        View view = inflater.inflate(getLayoutId(), container, false);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.web_app_close).setOnClickListener(this);

        View view2 = view.findViewById(R.id.forget_password);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.register);
        if (view2 != null)
            view2.setOnClickListener(this);

        // No null check: every subclass layout must contain this view, and setLoading toggles it
        // against the web view.
        overseasSwitchLayout = view.findViewById(R.id.overseas_switch_layout);
        overseasSwitchLayout.setOnClickListener(this);

        view2 = view.findViewById(R.id.login_wechat);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_qq);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_mi);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_weibo);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_google_plus);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_facebook);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_dropbox);
        if (view2 != null)
            view2.setOnClickListener(this);
        view2 = view.findViewById(R.id.login_twitter);
        if (view2 != null)
            view2.setOnClickListener(this);

        toolbarShadow = view.findViewById(R.id.login_toolbar_shadow);
        usernameEdit = (EditText) view.findViewById(R.id.username_edit);
        if (shouldWatchText())
            usernameEdit.addTextChangedListener(this);
        usernameClear = view.findViewById(R.id.username_clear);
        usernameClear.setOnClickListener(this);
        pwdEdit = (EditText) view.findViewById(R.id.pwd_edit);
        if (shouldWatchText())
            pwdEdit.addTextChangedListener(this);
        pwdClear = view.findViewById(R.id.pwd_clear);
        pwdClear.setOnClickListener(this);
        progressLayout = view.findViewById(R.id.circle_progressBar_layout);
        // The progress layout starts hidden and is shown only by a login click or a third-party
        // showLoading.
        progressLayout.setVisibility(View.GONE);
        loginButton = view.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        loginEmptyView = view.findViewById(R.id.login_empty_view);
        thirdLoginGroup = view.findViewById(R.id.thirdlogin_group);

        webProgressBar = (ProgressBar) view.findViewById(R.id.web_app_webview_progressbar);
        webTitle = (TextView) view.findViewById(R.id.web_app_title);
        webCloseButton = view.findViewById(R.id.web_app_close);
        webViewStub = (ViewStub) view.findViewById(R.id.login_webview_stub);

        scrollView = (ScrollView) view.findViewById(R.id.login_scroll_view);

        // In verify mode the passcode hint is revealed; the layout must contain passcode_tips or
        // this throws.
        if ("LOGIN_TYPE_VERIFY".equals(loginType)) {
            view.findViewById(R.id.passcode_tips).setVisibility(View.VISIBLE);
        }

        // Layout changes of the empty view are how the keyboard opening or closing is detected
        // (see LayoutChangeListener).
        view.findViewById(R.id.login_empty_view).addOnLayoutChangeListener(layoutChangeListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view exists only if setAccount ran at least once.
        if (loginWebView != null) {
            loginWebView.clearWebView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on each resume so third-party results reach the fragment currently in
        // front.
        ThirdPartyLoginManager.getInstance().setCallback(thirdPartyListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Back handling runs in order: step back in web history, else close the web view. Outside the
     * web view, it hides the keyboard and finishes the activity, but only when no verification is
     * running.
     */
    public void goBack() {
        if (isWebShowing()) {
            if (loginWebView.canGoBack()) {
                loginWebView.goBack();
            } else {
                hideWebAndProgress();
            }
        } else if (verifier == null || verifier.isIdle()) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            getActivity().finish();
            // A screen opened because the user was not logged in sends the user on to the main
            // screen instead of just closing.
            if (TextUtils.equals(loginType, "LOGIN_TYPE_USER_NOT_LOGIN")) {
                startActivity(new Intent(getActivity(), MainActivity.class));
            }
        }
    }

    protected void hideKeyboard() {
        if (getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button needs both trimmed fields non-empty, while the clear icons use untrimmed
        // length. For example, a username of "  " shows its clear icon but keeps the button
        // disabled.
        if (usernameEdit.getText().toString().trim().length() == 0 || pwdEdit.getText().toString().trim().length() == 0) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
        usernameClear.setVisibility((usernameEdit.getText().length() == 0) ? View.GONE : View.VISIBLE);
        pwdClear.setVisibility((pwdEdit.getText().length() == 0) ? View.GONE : View.VISIBLE);
    }

    private void loginWithPassword(String account, String pwd) {
        NoteServiceManager.getInstance().addMember(account, pwd, getCountry(), new LoginRequestCallback(this));
    }

    void handleLoginError(final int errorCode) {
        // Posted through EventCenter so LoginErrorRunnable can hide progress and pick the toast.
        EventCenter.getInstance().post(new LoginErrorRunnable(this, errorCode));
    }

    final void scrollToFocus() {
        // at most once every 500 ms
        if (host != null && Math.abs(lastFocusTime - System.currentTimeMillis()) >= 500) {
            lastFocusTime = System.currentTimeMillis();
            // The focused view is captured now and refocused when the runnable runs.
            EventCenter.getInstance().post(new ScrollToFocusRunnable(this, host.getCurrentFocus()));
        }
    }

    boolean isWebShowing() {
        return loginWebView != null && loginWebView.getVisibility() == View.VISIBLE;
    }

    void hideWebAndProgress() {
        // If the web view was never inflated, setLoading does nothing, but the web toolbar items
        // below are still hidden.
        setLoading(false);
        webProgressBar.setVisibility(View.INVISIBLE);
        webTitle.setVisibility(View.INVISIBLE);
        webCloseButton.setVisibility(View.INVISIBLE);
        toolbarShadow.setVisibility(View.INVISIBLE);
    }

    protected void finishWithResult(final String userId) {
        if (getActivity() != null) {
            progressLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            // The result is set only for a non-empty id; otherwise the activity finishes with
            // whatever result it already had.
            if (!StringUtils.isEmpty(userId)) {
                intent.putExtra("result_user_id", userId);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

    protected void startLoginVerification() {
        if (getActivity() != null) {
            // Replaces any earlier waiter; goBack consults the newest one to block closing while
            // it is busy.
            verifier = new SyncLoginWaiter(progressLayout, this, loginType);
            verifier.startSync();
        }
    }

    private void verifyLogin(String account, String pwd) {
        NoteServiceManager.getInstance().queryItemField(account, pwd, new ThirdLoginCallback(this));
    }

    protected void thirdLogin(String thirdType) {

    }

    void setAccount(String url) {
        // With no network, only a toast is shown and the web view stays as it was.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.showToast(R.string.public_network_invalid);
        } else {
            toolbarShadow.setVisibility(View.VISIBLE);
            if (loginWebView == null) {
                // The stub is inflated once; later calls reuse the same web view but rebind its
                // helpers each time.
                loginWebView = (LoginWebView) webViewStub.inflate();
            }
            loginWebView.setViewCollection(new WebViewProvider(this));
            loginWebView.setListener(thirdPartyListener);
            loginWebView.setSwitch(new OverseasSwitchListener(this));

            webTitle.setVisibility(View.VISIBLE);
            // The title is cleared so the previous page's title does not show while the new page
            // loads.
            webTitle.setText("");
            setLoading(true);
            loginWebView.loadUrl("", getCountry());
            loginWebView.loadUrl(url, getCountry());
        }
    }

    private View overseasSwitchLayout;

    private void setLoading(boolean isLoading) {
        if (loginWebView != null) {
            // The web view and the overseas switch are mutually exclusive: one visible means the
            // other is gone.
            loginWebView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            overseasSwitchLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Drives the web login flow after the dialog host reports back, chaining LoginTask subclasses
 * through shared fields. onResult stores the access token and starts DoubleCheckTask for a first
 * login, or AuthedUsersCheckTask otherwise. That check may lead to RegisterTask, the account
 * chooser, or SelectUserTask and then the verify dialog, whose actions come back through
 * onAccountSelected, onResend and onSubmit. The third-party entry points set a
 * ThirdPartyLoginManager callback before calling login. onRetry clears the shared state.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.norvavio.note.login.LoginUrlBuilder;
import cn.norvavio.yunkit.model.account.AuthedUsers;
import cn.norvavio.yunkit.model.account.SelectUserResult;

public class WebLoginController extends WebLoginBase implements AccountSelectListener,
        LoginVerifyListener {
    static final String TAG = WebLoginController.class.getSimpleName();
    /**
     * Main-thread handler that every task start and loading update goes through. It is null after
     * onRetry, which turns those posts into no-ops.
     */
    protected Handler handler;

    /**
     * Set while the chooser is open and cleared by AuthedUsersDismissListener, so readers must
     * check for null.
     */
    AccountChooserDialog authedUsersDialog;
    VerifyDialog selectUserDialog;
    /**
     * Set by onResult or VerifyCodeTask and passed as the first parameter to most follow-up tasks.
     */
    protected String accessToken;

    public WebLoginController(Activity activity, LoginPageView callbackHost) {
        super(activity, callbackHost);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCancel() {
        String email = UserLoginHelper.getEmailOrPhone();
        String loginUrl = "/v1/accountlogin";
        if (!TextUtils.isEmpty(email)) {
            loginUrl += "?email=" + email;
        }
        loginCore.showLoading(activity, loginUrl);
    }

    public void showAuthedUsers(AuthedUsers users) {
        // The web dialog is dismissed before the native chooser opens.
        loginCore.dismissDialog();
        authedUsersDialog = new AccountChooserDialog(activity);
        authedUsersDialog.setListener(this);
        authedUsersDialog.setAuthedUsers(users);
        authedUsersDialog.setOnDismissListener(new AuthedUsersDismissListener(this));
        authedUsersDialog.show();
    }

    public void showSelectUser(SelectUserResult selectUserResult) {
        // The web dialog is dismissed before the verify dialog opens.
        loginCore.dismissDialog();
        selectUserDialog = new VerifyDialog(activity);
        selectUserDialog.setListener(this);
        selectUserDialog.setUserResult(selectUserResult);
        selectUserDialog.setOnDismissListener(new SelectUserDismissListener(this));
        selectUserDialog.show();
    }

    @Override
    public void onError(String text) {
        if (LoginUrlBuilder.checkNetwork(activity)) {
            // The text argument serves as the third-party type for both the callback and the login
            // call.
            ThirdPartyLoginManager.getInstance().setCallback(new ThirdPartyVerifyCallback(this,
                    text));
            ThirdPartyLoginManager.getInstance().login(activity, text);
        }
    }

    @Override
    public void onLogin(String thirdType, boolean hideLoading) {
        if (LoginUrlBuilder.checkNetwork(activity)) {
            // thirdType is passed again as the account that the AccountLoginTask fallback uses.
            ThirdPartyLoginManager.getInstance().setCallback(new ThirdPartyTokenCallback(this,
                    thirdType, hideLoading, thirdType));
            ThirdPartyLoginManager.getInstance().login(activity, thirdType);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (handler != null) {
            handler.post(new LoadingStateRunnable(this, loading));
        }
    }

    @Override
    public void onResult(boolean firstLogin, String retStr) {
        accessToken = retStr;
        // A first login skips the user lookup and finishes directly, with errors going to the
        // verify dialog if one is open.
        if (firstLogin) {
            new DoubleCheckTask(this, true).postExecute(accessToken);
        } else {
            new AuthedUsersCheckTask(this).postExecute(accessToken);
        }
    }

    @Override
    public void onRetry() {
        // Everything is dropped, so pending posts find a null handler or activity and do nothing.
        loginCallbackHost = null;
        accessToken = null;
        activity = null;
        handler = null;
        selectUserDialog = null;
        authedUsersDialog = null;
        loginCore.closeDialog();
    }

    @Override
    public void onAccountSelected(String userId) {
        new SelectUserTask(this).postExecute(accessToken, userId);
    }

    @Override
    public void onResend(String account) {
        new SendCodeTask(this).postExecute(account);
    }

    @Override
    public void onSubmit(String code, String account) {
        // params are the access token, the entered code and the account, in that order.
        new SmsCodeLoginTask(this).postExecute(accessToken, code, account);
    }

    @Override
    public void onSelectType(String type) {
        if (LoginUrlBuilder.checkNetwork(activity)) {
            ThirdPartyLoginManager.getInstance().setCallback(new ThirdPartyLoginCallback(this,
                    type, type));
            ThirdPartyLoginManager.getInstance().login(activity, type);
        }
    }
}

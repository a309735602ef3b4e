/*
 * Hosts one web login dialog for an activity. Every show goes through showDialogWithUrl, which
 * lazily creates the dialog with the stored callback, then shows it and loads the URL. Update and
 * close calls do nothing while no dialog exists. HostDismissListener also writes the dialog field,
 * nulling it on dismissal so a later show builds a new dialog. Named string extras are kept in a
 * map through putExtra and getExtra.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.login.LoginUrlBuilder;

import java.util.Collections;
import java.util.HashMap;

public class LoginWebDialogHost implements WebLoginHost {

    Activity activity;
    WebLoginDialog dialog;
    LoginCallback dialogCallback;
    public HashMap<String, String> extras;

    public LoginWebDialogHost(Activity activity, LoginCallback cb) {
        extras = new HashMap<String, String>();
        Collections.synchronizedMap(extras);

        this.activity = activity;
        this.dialogCallback = cb;
    }

    @Override
    public void showDialog(String url, boolean shouldCallback) {
        this.showDialogWithUrl(url, shouldCallback);
    }

    @Override
    public void updateDialogInfo(String userToken, String userName) {
        if(this.dialog != null) {
            this.dialog.callOauthVerify(userToken, userName);
        }
    }

    /**
     * Forwards to the dialog's OAuth login call rather than changing any progress display, and is
     * a no-op without a dialog.
     */
    @Override
    public void hideLoading() {
        if(this.dialog != null) {
            this.dialog.callOauthLogin();
        }
    }

    @Override
    public void dismissDialog() {
        if(this.dialog != null) {
            this.dialog.dismiss();
            // Nulling the field here, as well as in the dismiss listener, keeps later calls from
            // reusing the dismissed dialog before the listener has run.
            this.dialog = null;
        }
    }

    @Override
    public void closeDialog() {
        this.dismissDialog();
    }

    @Override
    public void setProgressVisible(boolean loading) {
        if(this.dialog != null) this.dialog.setLoading(loading);
    }

    @Override
    public void showLoading(Context context, String method) {
        String url = BaseConfig.LOGIN_BASE_URL + method;
        String appkey = LoginUrlBuilder.buildLoginUrl(context, url);
        this.showDialogWithUrl(appkey, false);
    }

    private void showDialogWithUrl(String url, boolean shouldCallback) {
        // Each of the three calls goes through getDialog, so the first creates the dialog and the
        // rest reuse it. The callback flag is set before the dialog is shown and loaded.
        this.getDialog().setShouldCallback(shouldCallback);
        this.getDialog().show();
        this.getDialog().loadUrl(url);
    }

    private WebLoginDialog getDialog() {
        if(this.dialog == null) {
            this.dialog = new WebLoginDialog(activity, dialogCallback);
            this.dialog.setOnDismissListener(new HostDismissListener(this));
        }
        return this.dialog;
    }

    @Override
    public void putExtra(String name, String value) {
        extras.put(name, value);
    }

    @Override
    public String getExtra(String name) {
        return extras.get(name);
    }
}

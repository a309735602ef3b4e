/*
 * Holds the activity, page host and web dialog host that the login controller shares. When the
 * dialog reports an authorization URL, it starts the OAuth token task.
 */
package cn.norvavio.note.login.web;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.norvavio.note.login.LoginUrlBuilder;

public abstract class WebLoginBase implements LoginCallback {
    protected Activity activity;
    protected LoginPageView loginCallbackHost;
    protected WebLoginHost loginCore;

    public WebLoginBase(Activity activity, LoginPageView callbackHost) {
        this.activity = activity;
        this.loginCallbackHost = callbackHost;
        // The dialog host gets this object as its callback, so its results arrive in the
        // LoginCallback methods.
        this.loginCore = new LoginWebDialogHost(activity, this);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onOauth(String authUrl) {
        // Unlike LoginTask.postExecute, this runs the task directly on the calling thread, without
        // going through a handler.
        if (activity != null && LoginUrlBuilder.checkNetwork(activity)) {
            new OauthTokenLoginTask(this).execute(authUrl);
        }
    }
}

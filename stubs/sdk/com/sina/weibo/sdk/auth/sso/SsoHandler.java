/*
 * Stand-in for the Sina Weibo SDK (not the real SDK): plays an installed Weibo app. authorize() opens
 * WeiboSsoActivity, which signs the user in; authorizeCallBack() hands its answer to the app's listener.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    static final int REQUEST_SSO = 32973;

    private final Activity activity;
    private final AuthInfo authInfo;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public boolean isWeiboAppInstalled() {
        return true;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(activity, WeiboSsoActivity.class);
        intent.putExtra(WeiboSsoActivity.EXTRA_APP_KEY, authInfo.getAppKey());
        intent.putExtra(WeiboSsoActivity.EXTRA_REDIRECT_URL, authInfo.getRedirectUrl());
        intent.putExtra(WeiboSsoActivity.EXTRA_SCOPE, authInfo.getScope());
        activity.startActivityForResult(intent, REQUEST_SSO);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SSO || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
    }
}

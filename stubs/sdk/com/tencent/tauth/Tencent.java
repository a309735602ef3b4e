/*
 * Stand-in for the Tencent QQ Open SDK (not the real SDK, which is not served here): the members that the
 * app's QQ sign-in calls. It plays an installed QQ app: login() opens AuthActivity, which signs the user in
 * and returns a token made from the request; onActivityResultData() hands it to the app's IUiListener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static final int REQUEST_LOGIN = 11101;

    private final String appId;
    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored in this stub, unlike the real SDK, which uses it to reach the QQ app.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The stand-in QQ app is always installed and supports single sign-on. */
    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(AuthActivity.EXTRA_APP_ID, appId);
        intent.putExtra(AuthActivity.EXTRA_SCOPE, scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    /** Delivers the answer of AuthActivity; false when the result is not a QQ sign-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        String response = data == null ? null : data.getStringExtra(AuthActivity.EXTRA_RESPONSE);
        if (resultCode != Activity.RESULT_OK || response == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}

/*
 * Stand-in for the Sina Weibo SDK (not the real SDK): the token read from a Weibo sign-in answer
 * (uid, access_token, expires_in in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid;
    private String token;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = bundle.getString("uid");
            accessToken.token = bundle.getString("access_token");
            try {
                accessToken.expiresTime = System.currentTimeMillis()
                        + Long.parseLong(bundle.getString("expires_in", "0")) * 1000L;
            } catch (NumberFormatException e) {
                accessToken.expiresTime = 0;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}

/*
 * Stand-in for the Sina Weibo SDK (not the real SDK): plays the installed Weibo app's sign-in screen. It
 * signs in its one user at once and returns uid, access_token and expires_in made from the request.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class WeiboSsoActivity extends Activity {
    static final String EXTRA_APP_KEY = "weibo_app_key";
    static final String EXTRA_REDIRECT_URL = "weibo_redirect_url";
    static final String EXTRA_SCOPE = "weibo_scope";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appKey = getIntent().getStringExtra(EXTRA_APP_KEY);
        String request = appKey + "|" + getIntent().getStringExtra(EXTRA_REDIRECT_URL) + "|"
                + getIntent().getStringExtra(EXTRA_SCOPE);
        Intent result = new Intent();
        // The uid names this user; the token is new for every request.
        result.putExtra("uid", String.valueOf(Math.abs(("weibo-user|" + appKey).hashCode())));
        result.putExtra("access_token", UUID.nameUUIDFromBytes((request + "|" + System.currentTimeMillis())
                .getBytes()).toString().replace("-", ""));
        result.putExtra("expires_in", "157679999");
        setResult(RESULT_OK, result);
        finish();
    }
}

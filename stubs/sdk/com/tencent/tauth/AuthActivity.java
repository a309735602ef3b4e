/*
 * Stand-in for the Tencent QQ Open SDK (not the real SDK): the class the app checks for, here playing the
 * installed QQ app's sign-in screen. It signs in its one user at once and returns access_token, expires_in
 * and openid, made from the request (app id and scope), as the result that Tencent.onActivityResultData reads.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthActivity extends Activity {
    static final String EXTRA_APP_ID = "qq_app_id";
    static final String EXTRA_SCOPE = "qq_scope";
    static final String EXTRA_RESPONSE = "qq_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        String scope = getIntent().getStringExtra(EXTRA_SCOPE);
        try {
            JSONObject response = new JSONObject();
            // The open id names this user for this app; the token is new for every request.
            response.put("openid", hex("qq-user|" + appId));
            response.put("access_token", hex(appId + "|" + scope + "|" + System.currentTimeMillis()));
            response.put("expires_in", "7776000");
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESPONSE, response.toString()));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
    }
}

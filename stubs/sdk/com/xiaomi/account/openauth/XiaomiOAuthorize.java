/*
 * Stand-in for the Xiaomi account OAuth SDK (not the real SDK, which is not served here): plays an
 * installed Xiaomi account app that grants the request at once (the app asks to skip the confirm page);
 * the access token and mac key are made from the request.
 */
package com.xiaomi.account.openauth;

import android.app.Activity;

import java.util.Arrays;
import java.util.UUID;

public class XiaomiOAuthorize {
    private long appId;
    private String redirectUrl;
    private int[] scope;
    private boolean skipConfirm;

    public XiaomiOAuthorize setAppId(long appId) {
        this.appId = appId;
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public XiaomiOAuthorize setScope(int[] scope) {
        this.scope = scope;
        return this;
    }

    public XiaomiOAuthorize setSkipConfirm(boolean skipConfirm) {
        this.skipConfirm = skipConfirm;
        return this;
    }

    /**
     * The activity goes unused in this stub, unlike the real SDK, which opens the account app with
     * it.
     */
    public XiaomiOAuthFuture<XiaomiOAuthResults> startGetAccessToken(Activity activity) {
        String request = appId + "|" + redirectUrl + "|" + Arrays.toString(scope) + "|" + skipConfirm;
        String accessToken = UUID.nameUUIDFromBytes((request + "|" + System.currentTimeMillis()).getBytes())
                .toString().replace("-", "");
        String macKey = UUID.nameUUIDFromBytes((accessToken + "|mac").getBytes()).toString().replace("-", "");
        return new XiaomiOAuthFuture<XiaomiOAuthResults>(new XiaomiOAuthResults(accessToken, macKey));
    }
}

/*
 * Stand-in for the WeChat SDK (not the real SDK, which is not served here): creates the IWXAPI that plays
 * an installed WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context, appId);
    }
}

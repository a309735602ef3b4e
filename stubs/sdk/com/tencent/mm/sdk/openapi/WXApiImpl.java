/*
 * Stand-in for the WeChat SDK (not the real SDK): plays the installed WeChat app. sendReq() signs the user
 * in at once and answers the way WeChat does, by starting <package>.wxapi.WXEntryActivity with the response
 * (an authorization code made from the request, and the request's state); handleIntent() reads it back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class WXApiImpl implements IWXAPI {
    private final Context context;
    private String appId;

    WXApiImpl(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req authReq = (SendAuth.Req) req;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.state = authReq.state;
        resp.code = UUID.nameUUIDFromBytes((appId + "|" + authReq.scope + "|" + authReq.state + "|"
                + System.currentTimeMillis()).getBytes()).toString().replace("-", "");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        // Only sign-in answers reach the handler, unlike the WeChat SDK.
        if (extras == null || extras.getInt(BaseResp.KEY_TYPE) != SendAuth.TYPE) {
            return false;
        }
        handler.onResp(new SendAuth.Resp(extras));
        return true;
    }
}

/*
 * Sends a WeChat authorization request with the userinfo scope when the WeChat app is installed.
 * If the app is missing, or the SDK throws, it calls onFallback and shows a toast whose text is
 * looked up by resource name at run time. Nothing here reports start, success, cancel or error.
 */
package cn.norvavio.note.login.third.auth;

import android.app.Activity;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.third.LoginCallback;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatLogin {

    public void login(Activity activity, LoginCallback callback, boolean isEnUser) {
        try {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            if (wxApi.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                wxApi.sendReq(req);
            } else {
                // Here the callback runs before the toast; in the catch below it runs after.
                callback.onFallback();
                int resId = activity.getResources().getIdentifier("public_home_please_install_wechat", "string", activity.getPackageName());
                ToastUtils.showToast(activity.getResources().getString(resId));
            }
        } catch (Exception e) {
            int resId = activity.getResources().getIdentifier("current_version_cannot_support_wechat", "string", activity.getPackageName());
            ToastUtils.showToast(activity.getResources().getString(resId));
            callback.onFallback();
        }
    }

}

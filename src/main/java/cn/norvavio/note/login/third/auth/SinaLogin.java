/*
 * Starts Sina Weibo single sign-on and forwards activity results to its handler. authorize builds
 * a fresh SsoHandler with the app key, redirect URL and scope, and starts authorization only when
 * the Weibo app is installed. The handler stays in the field so that handleActivityResult can
 * finish the flow.
 */
package cn.norvavio.note.login.third.auth;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.login.third.LoginCallback;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SinaLogin {
    private SsoHandler ssoHandler;

    private boolean authorize(Activity activity, LoginCallback callback) {
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html", "invitation_write");
        ssoHandler = new SsoHandler(activity, authInfo);
        if (ssoHandler.isWeiboAppInstalled()) {
            ssoHandler.authorize(new SinaAuthListener(this, callback));
            return true;
        } else {
            return false;
        }
    }


    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    public void login(Activity activity, LoginCallback callback, boolean isEnUser) {
        // isEnUser has no effect here; a missing Weibo app always reports onUnsupported.
        if (!authorize(activity, callback)) {
            callback.onUnsupported();
        }
    }
}

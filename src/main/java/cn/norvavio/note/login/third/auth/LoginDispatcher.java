/*
 * Routes a login request to a provider login object by type string and forwards activity results
 * to the providers that need them. Each sina, xiaomi, qq or google call builds a fresh provider
 * object and stores it in its field, replacing the previous one. As a result, handleActivityResult
 * reaches only the latest sina, qq or google instance. A wechat object is reused once created, and
 * unknown types report onUnsupported.
 */
package cn.norvavio.note.login.third.auth;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.login.third.LoginCallback;
import cn.norvavio.note.login.third.en.google.GoogleLoginManager;

public class LoginDispatcher {

    private SinaLogin sinaLogin;

    private XiaomiLogin xiaomiLogin;

    private QqLogin qqLogin;

    private WechatLogin wechatLogin;

    private GoogleLoginManager googleLogin;

    /**
     * Null fields are skipped, so results that arrive before any login of that type are ignored;
     * xiaomi and wechat have no result hook here.
     */
    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        if (sinaLogin != null) {
            sinaLogin.handleActivityResult(requestCode, resultCode, data);
        }
        if (qqLogin != null) {
            qqLogin.handleActivityResult(requestCode, resultCode, data);
        }
        if (googleLogin != null) {
            googleLogin.handleActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * This form passes false as isEnUser for every provider except qq, which gets true.
     */
    public void login(Activity activity, String type, LoginCallback callback) {
        if ("sina".equals(type)) {
            sinaLogin = new SinaLogin();
            sinaLogin.login(activity, callback, false);
        } else if ("xiaomi".equals(type)) {
            xiaomiLogin = new XiaomiLogin();
            xiaomiLogin.login(activity, callback, false);
        } else if ("qq".equals(type)) {
            qqLogin = new QqLogin();
            qqLogin.login(activity, callback, true);
        } else if ("wechat".equals(type)) {
            if (wechatLogin == null)
                wechatLogin = new WechatLogin();
            wechatLogin.login(activity, callback, false);
        } else if ("google".equals(type)) {
            googleLogin = new GoogleLoginManager();
            googleLogin.login(activity, callback, false);
        }else {
            // With a null callback, an unknown type is a silent no-op.
            if (callback != null) {
                callback.onUnsupported();
            }
        }
    }


    /**
     * Forwards isEnUser to every provider. This form has no wechat branch, so "wechat" falls
     * through to onUnsupported.
     */
    public void login(Activity activity, String type, LoginCallback callback, boolean isEnUser) {
        if ("sina".equals(type)) {
            sinaLogin = new SinaLogin();
            sinaLogin.login(activity, callback, isEnUser);
        } else if ("xiaomi".equals(type)) {
            xiaomiLogin = new XiaomiLogin();
            xiaomiLogin.login(activity, callback, isEnUser);
        } else if ("qq".equals(type)) {
            qqLogin = new QqLogin();
            qqLogin.login(activity, callback, isEnUser);
        } else if ("google".equals(type)) {
            googleLogin = new GoogleLoginManager();
            googleLogin.login(activity, callback, isEnUser);
        }else {
            if (callback != null) {
                callback.onUnsupported();
            }
        }
    }
}

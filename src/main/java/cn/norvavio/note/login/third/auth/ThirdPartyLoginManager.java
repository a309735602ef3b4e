/*
 * A single process-wide instance that starts third-party logins for the current screen and carries
 * them through to server-side account login. The screen registers a ThirdPartyLoginCallback with
 * setCallback and drops it with clearCallback. The package's adapter, listeners and runnables read
 * that field under the ThirdPartyLoginManager.class lock. WeChat requests go straight to the
 * WeChat SDK here, while every other type goes through LoginDispatcher with a
 * LoginCallbackAdapter. A provider's success comes back through handleLoginSuccess, which posts
 * PostLoginRunnable to choose the verify or password path.
 */
package cn.norvavio.note.login.third.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.passcode.PasscodeBaseActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ThirdPartyLoginManager {

    private LoginDispatcher dispatcher;

    ThirdPartyLoginCallback callback;

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static ThirdPartyLoginManager instance = new ThirdPartyLoginManager();

    /**
     * Time of the last accepted login call in milliseconds, used to ignore taps that come within
     * two seconds.
     */
    private long lastClickTime;

    /**
     * Kept from login until loginWithPassword sends it; each later login overwrites it.
     */
    private String password;

    public static ThirdPartyLoginManager getInstance() {
        return instance;
    }

    private ThirdPartyLoginManager() {
        dispatcher = new LoginDispatcher();
        lastClickTime = 0;
    }

    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        if (dispatcher != null) {
            dispatcher.handleActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Throttle example: with lastClickTime at 10000, a call at 11500 returns at once and a call at
     * 12000 proceeds. The timestamp is updated before the callback check, so a call with no
     * callback still blocks the next two seconds.
     */
    public void login(Activity activity, String type, boolean needPassword, String password) {
        if (System.currentTimeMillis() - lastClickTime < 2000)
            return;
        lastClickTime = System.currentTimeMillis();

        if (callback == null)
            return;

        if (activity instanceof PasscodeBaseActivity) {
            ((PasscodeBaseActivity) activity).extendLockTimeout();
        }

        this.password = password;
        // WeChat skips the dispatcher; the request's state field carries the UI's getLoginType
        // value.
        if ("wechat".equals(type)) {
            if (callback != null) {
                callback.showLoading();
            }
            PackageManager pm = activity.getPackageManager();
            try {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(activity,
                        "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                // An unsupported WeChat app and an SDK exception both end in showError after
                // loading was shown.
                boolean ret = wxApi.isWXAppSupportAPI();
                if (ret) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = callback.getLoginType();
                    wxApi.sendReq(req);
                } else {
                    String msg = AppContext.getContext().getResources().getString(R.string.public_home_please_install_wechat);
                    if (callback != null) {
                        callback.showError(msg);
                    }
                }
            } catch (Exception e) {
                String msg = AppContext.getContext().getResources().getString(R.string.current_version_cannot_support_wechat);
                callback.showError(msg);
            }
        } else {
            callback.showLoading();
            // needPassword is forwarded as the dispatcher's isEnUser flag. For example, when QQ
            // cannot run, it then reports onUnsupported instead of a toast.
            dispatcher.login(activity, type, new LoginCallbackAdapter(this, type), needPassword);
        }
    }

    public void setCallback(ThirdPartyLoginCallback callback) {
        // Uses the same class lock the adapter, listeners and runnables take before they read
        // callback.
        synchronized (ThirdPartyLoginManager.class) {
            this.callback = callback;
        }
    }

    public void showError(String msg) {
        synchronized (ThirdPartyLoginManager.class) {
            if (callback != null) {
                callback.showError(msg);
            }
        }
    }

    public void handleLoginSuccess(final String type, final String openId,
                                   final String accessToken, final String clientId,
                                   final String macKey) {
        // Checked only when posting; PostLoginRunnable reads callback again when it runs.
        if (callback != null) {
            EventCenter.getInstance().post(new PostLoginRunnable(this, type, openId, accessToken, clientId, macKey));
        }
    }


    /**
     * Verify path: createShare with a StringLoginListener, which passes the returned token to
     * onLoginSuccess.
     */
    final void loginWithVerify(String type, String openId, String accessToken, String clientId, String macKey) {
        NoteServiceManager.getInstance().createShare(type, openId, accessToken, clientId, macKey, false, new StringLoginListener(this));
    }

    /**
     * Password path: sends the password saved by login. VoidLoginListener signals success from its
     * onStart hook, and the UI then receives the current user's id.
     */
    final void loginWithPassword(String type, String openId, String accessToken, String clientId, String macKey) {
        NoteServiceManager.getInstance().createShareWithPassword(
                type, openId, accessToken, clientId, macKey, false, password, new VoidLoginListener(this, type));
    }

    public void hideLoading() {
        synchronized (ThirdPartyLoginManager.class) {
            if (callback != null) {
                callback.hideLoading();
            }
        }
    }


    public void clearCallback() {
        synchronized (ThirdPartyLoginManager.class) {
            callback = null;
        }
    }
}

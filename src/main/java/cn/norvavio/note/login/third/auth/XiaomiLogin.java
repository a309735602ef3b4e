/*
 * Starts Xiaomi account OAuth, only on devices detected as MIUI, and hands the pending result to
 * XiaomiLoginTask. authorize checks the system build.prop for MIUI markers and requests an access
 * token with the app id, redirect URL and scopes. It then starts the task; a non-MIUI device or
 * any failure makes login report onUnsupported.
 */
package cn.norvavio.note.login.third.auth;

import android.app.Activity;
import android.os.Environment;

import cn.norvavio.note.login.third.LoginCallback;

import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class XiaomiLogin {

    // App id registered with the Xiaomi account service
    static final long XIAO_MI_APP_ID = 0L;

    private void startTask(Activity activity, LoginCallback callback, XiaomiOAuthFuture<XiaomiOAuthResults> future) {
        new XiaomiLoginTask(this, future, callback).execute();
    }

    private boolean isMiui() {
        Properties prop = new Properties();
        try {
            // Any one of the three MIUI properties is enough; a missing or unreadable build.prop
            // counts as not MIUI.
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            return prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean authorize(Activity activity, LoginCallback callback) {
        if (isMiui()) {
            try {
                XiaomiOAuthFuture<XiaomiOAuthResults> future =
                        new XiaomiOAuthorize()
                                .setAppId(XIAO_MI_APP_ID)
                                .setRedirectUrl("https://account.example/permit/afterLogin.html")
                                .setScope(new int[]{1, 3})
                                .setSkipConfirm(true)
                                .startGetAccessToken(activity);
                // The future is resolved on the task's worker thread, not on the calling thread.
                startTask(activity, callback, future);
                return true;
            } catch (Exception e) {
                // An exception while building or starting the request falls back to onUnsupported,
                // the same as a non-MIUI device.
                return false;
            }
        } else {
            return false;
        }
    }


    public void login(Activity activity, LoginCallback callback, boolean isEnUser) {
        // isEnUser has no effect for this provider.
        if (!authorize(activity, callback)) {
            callback.onUnsupported();
        }
    }
}

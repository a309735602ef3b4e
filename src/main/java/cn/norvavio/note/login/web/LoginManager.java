/*
 * Public entry point for web login: the constructor builds a WebLoginController delegate, and
 * login, cancel and release calls are forwarded to it. After release the delegate is null, so
 * later calls do nothing.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class LoginManager {

    public static boolean isXiaomi = false;

    private LoginCallback delegate;

    private static boolean enabled = true;

    public LoginManager(Activity activity, LoginPageView pageView) {
        delegate = createDelegate(activity, pageView);
    }

    public static LoginCallback createDelegate(Activity activity, LoginPageView pageView) {
        return new WebLoginController(activity, pageView);
    }

    public static void setSecure(Window window) {
        if (window != null) {
            // FLAG_SECURE keeps the window's contents out of screenshots and non-secure displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public void loginWithType(String type, boolean shouldCallback) {
        if (delegate != null) {
            delegate.onLogin(type, shouldCallback);
        }
    }

    public void cancelLogin() {
        if (delegate != null) {
            delegate.onCancel();
        }
    }

    public void release() {
        // Third-party login state is reset even when the delegate has already been released.
        ThirdPartyLoginManager.reset();

        if (delegate != null) {
            delegate.onRetry();
            delegate = null;
        }
    }

}

/*
 * Starts QQ login through the Tencent SDK and routes the activity result back to a QqAuthListener.
 * login first checks by reflection that the SDK's auth activity class is present, then creates the
 * client. It starts the SDK login only when single sign-on is supported.
 */
package cn.norvavio.note.login.third.auth;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.third.LoginCallback;
import cn.norvavio.note.R;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqLogin {

    private IUiListener listener;
    Tencent tencent;

    /**
     * Does nothing until login has created both the listener and the client.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null && listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }


    public void login(Activity activity, LoginCallback callback, boolean isEnUser) {
        boolean hasClass = true;
        try {
            Class.forName("com.tencent.tauth.AuthActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            hasClass = false;
        }

        if (!hasClass) {

            // English users get the fallback flow; others get a toast and loading is hidden by onCancel.
            if (isEnUser) {
                callback.onUnsupported();
            } else {
                ToastUtils.showToast(R.string.home_roaming_login_cannot_support_qq);
                callback.onCancel();
            }

            return;
        }
        // A new listener per attempt binds the current callback; handleActivityResult delivers the
        // result to it.
        listener = new QqAuthListener(this, callback);
        try {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                    activity.getApplicationContext());
            if (tencent.isSupportSSOLogin(activity)) {
                // onStart is reported only when the SDK login actually begins, so the other
                // branches never show loading from here.
                callback.onStart();
                tencent.login(activity, "all", listener);
            } else {
                if (isEnUser) {
                    callback.onUnsupported();
                } else {
                    ToastUtils.showToast(R.string.home_roaming_login_no_install_qq);
                    callback.onCancel();
                }
            }
        } catch (Exception e) {
            // Any failure creating or using the client shows a failure toast and then cancels, so
            // loading is hidden rather than an error shown.
            ToastUtils.showToast(R.string.login_fail);
            callback.onCancel();
        }
    }
}

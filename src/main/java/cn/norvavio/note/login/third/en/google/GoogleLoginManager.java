/*
 * Starts a Google login for a LoginCallback. login calls onStart, then reports unsupported when
 * isChina is true or signIn throws; otherwise it starts the controller. Results come back through
 * ManagerLoginCallback, which reads loginCallback. The host must forward activity results to
 * handleActivityResult.
 */
package cn.norvavio.note.login.third.en.google;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.login.third.LoginCallback;

public class GoogleLoginManager {
    private GoogleSignInController googleSignIn = new GoogleSignInController();
    private SignInCallback callback = new ManagerLoginCallback(this);
    LoginCallback loginCallback;




    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        googleSignIn.handleActivityResult(requestCode,resultCode,data);
    }

    public void login(Activity activity, LoginCallback loginCallback, boolean isChina) {
        this.loginCallback = loginCallback;

        loginCallback.onStart();

        if (isChina) {
            loginCallback.onUnsupported();
        } else {
            try {
                googleSignIn.signIn(activity,callback);
            } catch (Exception e) {
                loginCallback.onUnsupported();
            }
        }
    }

}

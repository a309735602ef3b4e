/*
 * Runs once the Play services client connects and signs out of any earlier Google account first.
 * SignOutCallback then handles the sign-out result and launches the sign-in intent. If starting
 * the sign-out throws, the controller's callback gets an error.
 */
package cn.norvavio.note.login.third.en.google;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

  class ConnectedCallback implements GoogleApiClient.ConnectionCallbacks {
    final GoogleSignInController controller;
    final Activity activity;
    ConnectedCallback(GoogleSignInController controller,Activity activity){
        this.controller=controller;this.activity=activity;
    }
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            Auth.GoogleSignInApi.signOut(controller.apiClient).setResultCallback(new SignOutCallback(this));

        } catch (Exception e) {
            e.printStackTrace();
            if (controller.callback != null) {
                // An empty message is not "connection_error", so ManagerLoginCallback reports it
                // as a plain error rather than as unsupported.
                controller.callback.onError("");
            }
        }

    }
}

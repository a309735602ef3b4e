/*
 * Handles a failed Play services connection by writing the ConnectionResult to the debug log and
 * reporting "connection_error" to the controller's callback, if one is set.
 */
package cn.norvavio.note.login.third.en.google;

import android.app.Activity;

import cn.norvavio.note.base.util.CrashLogger;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

  class ConnectionFailedCallback implements GoogleApiClient.OnConnectionFailedListener {
    final GoogleSignInController controller;
    final Activity activity;
    ConnectionFailedCallback(GoogleSignInController controller,Activity activity){
        this.controller=controller;this.activity=activity;
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        CrashLogger.writeDebugLog(connectionResult.toString(), activity);

        if (controller.callback != null) {
            // ManagerLoginCallback matches this exact string to report unsupported instead of
            // error, so the two must stay identical.
            controller.callback.onError("connection_error");
        }

    }
}

/*
 * Completes the sign-out that ConnectedCallback starts. Whatever the status, it logs it and
 * launches the Google sign-in intent on the same activity, so sign-in goes ahead even when
 * sign-out fails.
 */
package cn.norvavio.note.login.third.en.google;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import cn.norvavio.note.base.util.CrashLogger;

 class SignOutCallback implements ResultCallback<Status> {
       final ConnectedCallback connectedCallback;
       SignOutCallback(ConnectedCallback connectedCallback){this.connectedCallback = connectedCallback;

       }

    @Override
    public void onResult(Status status) {
        CrashLogger.writeDebugLog("signOut:onResult:" + status, connectedCallback.activity);
        connectedCallback.controller.startSignInIntent(connectedCallback.activity);

    }
}

/*
 * Drives one Google sign-in through a GoogleApiClient. signIn stores the callback, builds a client
 * that asks for the email and an ID token, and connects. From there ConnectedCallback signs out
 * and SignOutCallback calls startSignInIntent. The result returns through handleActivityResult to
 * handleSignInResult, which reports success, cancel or error. apiClient and callback are shared
 * with those helper callbacks, and disconnect clears both.
 */
package cn.norvavio.note.login.third.en.google;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.util.CrashLogger;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInController implements SignInHandler {
    GoogleApiClient apiClient;
    SignInCallback callback;

    void startSignInIntent(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // Request code 9001 must match the check in handleActivityResult; results with other codes
        // are ignored there.
        activity.startActivityForResult(signInIntent, 9001);
    }

    private void handleSignInResult(GoogleSignInResult result) {

        CrashLogger.writeDebugLog("handleSignInResult:" + result.isSuccess(), AppContext.getContext());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (callback != null) {
                // The email goes first and the ID token second.
                callback.onSuccess(acct.getEmail(),acct.getIdToken());
            }

        } else {
            if (GoogleSignInStatusCodes.SIGN_IN_CANCELLED == result.getStatus().getStatusCode()) {
                if (callback != null) {
                    callback.onCancel();
                }
            } else {
                // Other failures become "code:message". For example, status code 7 with message
                // "NETWORK_ERROR" gives "7:NETWORK_ERROR".
                String errMsg = result.getStatus().getStatusCode() + ":" + result.getStatus().getStatusMessage();
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }



        }
    }


    public void disconnect() {
        // apiClient is only set by signIn, so calling this first would throw a
        // NullPointerException.
        apiClient.disconnect();
        apiClient = null;
        callback = null;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }
    public void signIn(final Activity activity, SignInCallback callback) {
        this.callback = callback;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").requestEmail().build();
        apiClient = new GoogleApiClient.Builder(activity).addApi(Auth.GOOGLE_SIGN_IN_API, gso).addOnConnectionFailedListener(new ConnectionFailedCallback(this, activity)).addConnectionCallbacks(new ConnectedCallback(this, activity)).build();
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            return;
        }
        apiClient.connect();
    }



}

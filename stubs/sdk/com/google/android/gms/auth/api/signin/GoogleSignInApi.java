/*
 * Stand-in for Google Play services auth (not the real library): the sign-in intent opens SignInActivity,
 * which plays the account picker; its result is read back with getSignInResultFromIntent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        Intent intent = new Intent(client.getContext(), SignInActivity.class);
        if (options != null) {
            intent.putExtra(SignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
            intent.putExtra(SignInActivity.EXTRA_REQUEST_EMAIL, options.requestEmail);
        }
        return intent;
    }

    /** A result without an account (the picker was left) reads as cancelled. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN) == null) {
            return new GoogleSignInResult(null,
                    new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(SignInActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN));
        return new GoogleSignInResult(account, new Status(0, null));
    }

    /** The stand-in keeps no signed-in account, so signing out always succeeds. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>(new Status(0, null));
    }
}

/*
 * Stand-in for Google Play services auth (not the real library): plays the account picker of the installed
 * Play services. It picks the device's first Google account (or the stand-in's own account when there is
 * none) and returns its e-mail and an id token made from the request (server client id and account), which
 * names that account to the app's server.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SignInActivity extends Activity {
    static final String EXTRA_SERVER_CLIENT_ID = "gsi_server_client_id";
    static final String EXTRA_REQUEST_EMAIL = "gsi_request_email";
    static final String EXTRA_EMAIL = "gsi_email";
    static final String EXTRA_ID_TOKEN = "gsi_id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = "user@example.com";
        Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts != null && accounts.length > 0) {
            email = accounts[0].name;
        }
        String serverClientId = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        Intent result = new Intent();
        if (getIntent().getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
            result.putExtra(EXTRA_EMAIL, email);
        }
        // Real Google id tokens are signed JWTs; here it is only a hash of client id and e-mail.
        result.putExtra(EXTRA_ID_TOKEN, "gsi." + UUID.nameUUIDFromBytes((serverClientId + "|" + email).getBytes())
                .toString().replace("-", ""));
        setResult(RESULT_OK, result);
        finish();
    }
}

/*
 * Supplies the account authenticator that AuthenticatorService hands to the system for the local
 * sync account. Every method returns null, so the authenticator offers no properties, credentials
 * or tokens; the account exists only so that a periodic sync can be scheduled against it.
 */
package cn.norvavio.note.basesyncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;

/**
 * Authenticator for the local account that carries the reminder sync; the account has no
 * credentials, so every request answers with nothing.
 */
class SyncAuthenticator extends AbstractAccountAuthenticator {

    SyncAuthenticator(Context context) {
        // The base class uses the context to build the binder that AuthenticatorService returns
        // from onBind.
        super(context);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // No settings screen exists for this account type.
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
            String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        // No add-account flow is offered from the system's settings; SyncAdapterManager adds the
        // account in code with addAccountExplicitly.
        return null;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
            Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) throws NetworkErrorException {
        // The account has no credentials, so it never issues tokens.
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
            String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
            String[] features) throws NetworkErrorException {
        // null here, not a result bundle, so no feature is reported.
        return null;
    }
}

package cn.norvavio.yunkit;

import cn.norvavio.yunkit.api.account.AccountQueryApi;
import cn.norvavio.yunkit.api.account.AuthApi;
import cn.norvavio.yunkit.api.account.OAuthApi;

/**
 * The account v3 APIs of one client: sign-in (AuthApi), session exchange and e-mail verification
 * (OAuthApi), and the profile query (AccountQueryApi).
 */
public class AccountApiHolder {

    /**
     * One instance of each API is created per holder, and the getters always return that same
     * object.
     */
    private final AuthApi accountTokens = new AuthApi();
    private final OAuthApi accountSettings = new OAuthApi();
    private final AccountQueryApi accountQueryApi = new AccountQueryApi();

    public AuthApi getAccountTokens() {
        return accountTokens;
    }

    public OAuthApi getAccountSettings() {
        return accountSettings;
    }

    public AccountQueryApi getAccountQueryApi() {
        return accountQueryApi;
    }
}

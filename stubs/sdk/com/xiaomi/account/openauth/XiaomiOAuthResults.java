/*
 * Stand-in for the Xiaomi account OAuth SDK (not the real SDK): the token granted by the Xiaomi account app.
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;
    private final String macKey;

    XiaomiOAuthResults(String accessToken, String macKey) {
        this.accessToken = accessToken;
        this.macKey = macKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMacKey() {
        return macKey;
    }
}

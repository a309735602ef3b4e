package cn.norvavio.note.base;

import android.text.TextUtils;

/**
 * Builds the app's account id from the account server's user id and the region the user signed
 * in to, so the same server id in two regions gives two local accounts.
 */
public class AccountUtil {

    /**
     * The default region "cn" (or none) keeps the server's user id; another region appends its
     * code, e.g. ("123", "us") gives "123_us".
     */
    public static String buildUserId(String userId, String country) {
        // An empty or null user id comes back as it is, and so does any id with no region or "cn".
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(country) || "cn".equals(country)) {
            return userId;
        }
        return userId + "_" + country;
    }
}

package cn.norvavio.note.base;

import android.text.TextUtils;

/**
 * A user token pairs an account id with its country ("userId@country"); null without an id.
 */
public class UserTokenUtils {

    public static String buildUserToken(String userId, String country) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return userId + "@" + (TextUtils.isEmpty(country) ? "cn" : country);
    }
}

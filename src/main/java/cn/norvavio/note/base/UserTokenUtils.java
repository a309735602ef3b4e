package cn.norvavio.note.base;

import android.text.TextUtils;

/**
 * A user token names a signed-in account as the app's user id does (AccountUtil.buildUserId: the
 * account id, with "_country" outside cn), so a verified sign-in can be compared with the current
 * user; null without an id.
 */
public class UserTokenUtils {

    public static String buildUserToken(String userId, String country) {
        // An empty id gives null rather than a token built from nothing, so no account can match
        // it.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return AccountUtil.buildUserId(userId, country);
    }
}

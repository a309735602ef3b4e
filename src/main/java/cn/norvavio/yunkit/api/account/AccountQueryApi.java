/*
 * Fetches the current user's profile with one GET request that carries the session token in a
 * header, and turns the JSON reply into a UserProfile.
 */
package cn.norvavio.yunkit.api.account;

import cn.norvavio.yunkit.api.request.HostRequest;
import cn.norvavio.yunkit.exception.YunJsonException;
import cn.norvavio.yunkit.model.account.UserProfile;

public class AccountQueryApi extends AccountBaseApi {
    public static final EmptyKeyPair EMPTY_KEY_PAIR = new EmptyKeyPair();

    public UserProfile getUserProfile(String token) throws YunJsonException {
        HostRequest request = newRequest(0);
        // The query string travels inside the path; normalizePath only removes doubled and
        // trailing slashes, so it reaches the URL unchanged.
        request.appendPath("/api/v3/mine?attrs=profile");
        request.addHeader("WPS-Sid", token);
        return instantiateData(UserProfile.class, requestTask(request, true));
    }
}

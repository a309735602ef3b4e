/*
 * Fetches OAuth login URLs per provider type, caches them, and uses the loading flag to block
 * overlapping fetches. start sets loading, shows the loading UI and launches FetchLoginUrlTask.
 * That task calls fetchLoginUrl off the main thread and clears loading when it finishes.
 */
package cn.norvavio.note.login.third.auth;

import java.util.HashMap;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.util.StringUtils;

public class OauthLoginTask {

    /**
     * Shared by all instances. Only non-empty URLs are stored, so a failed fetch is retried on the
     * next call.
     */
    private static final HashMap<String, String> cache = new HashMap<String, String>();
    boolean loading = false;
    /**
     * Set by FetchLoginUrlTask on its first success; later starts on this instance return it
     * without fetching.
     */
    String loginUrl;

    public String fetchLoginUrl(String type) {
        ApiResult result;

        try {
            synchronized (cache) {
                if (cache.containsKey(type)) {
                    return cache.get(type).toString();
                }
            }

            // Only facebook, dropbox, twitter and google pass false; every other type passes true.
            // This check ignores case, but the cache key does not.
            boolean secureTransport = !(type.equalsIgnoreCase("facebook")
            || type.equalsIgnoreCase("dropbox")
            || type.equalsIgnoreCase("twitter")
            || type.equalsIgnoreCase("google"));

            result = AccountService.getOAuthLoginUrl(type, secureTransport);

            if (result.isSuccess()) {

                String loginUrl = (String) result.data;
                if (!StringUtils.isEmpty(loginUrl)) {
                    synchronized (cache) {
                        cache.put(type, loginUrl);
                    }
                }
                return loginUrl;

            } else {
                return null;
            }

        } catch (Throwable e) {
        }
        // Reached after an exception: any failure, including a null result or data that is not a
        // String, yields null.
        return null;
    }

    public void start(ThirdPartyLoginCallback callback, String type) {
        // A second start while a fetch is running is ignored and leaves the UI untouched.
        if (loading)
            return;
        loading = true;
        callback.showLoading();
        new FetchLoginUrlTask(this, type, callback).execute();
    }
}

/*
 * Makes two GET calls to the account service. One exchanges a token for a Session. The other asks
 * the server for an OAuth URL, building its query string by hand inside the path. Both send the
 * request through requestTask with false.
 */
package cn.norvavio.yunkit.api.account;

import cn.norvavio.yunkit.api.request.HostRequest;
import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.model.session.Session;
import cn.norvavio.yunkit.util.CommonUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

public class OAuthApi extends AccountBaseApi {

    public Session getSessionByToken(String str) {
        HostRequest request = newRequest(0);
        request.appendPath("/api/session/exchange/");
        // The token is appended directly after "/exchange/" with no encoding. If str is empty,
        // normalizePath drops the trailing slash.
        request.appendPath(str);
        JSONObject jsonObject = requestTask(request, false);
        return Session.parse(jsonObject);
    }


    public String getOAuthUrl(String utype, String action, String cb, String ssid) throws YunException {
        HostRequest request = newRequest(0);
        // The path and the fixed query parameters keeponline=1 and lt=applogin are written as one
        // literal. utype and action are appended as given, while cb and ssid are UTF-8
        // URL-encoded.
        request.appendPath("/api/v3/oauth/url?keeponline=1&lt=applogin&utype=");
        request.appendPath(utype);
        if (!CommonUtils.isEmpty(action)) {
            request.appendPath("&action=" + action);
        }
        if (!CommonUtils.isEmpty(cb)) {
            try {
                request.appendPath("&cb=" + URLEncoder.encode(cb, "UTF-8"));
            } catch (Exception e) {
                // A failure in URLEncoder.encode is rethrown as YunException, so callers handle a
                // single exception type.
                throw new YunException(e);
            }
        }
        if (!CommonUtils.isEmpty(ssid)) {
            try {
                request.appendPath("&ssid=" + URLEncoder.encode(ssid, "UTF-8"));
            } catch (Exception e) {
                throw new YunException(e);
            }
        }
        JSONObject jsonBody = requestTask(request, false);
        // optString returns an empty string when the reply has no "url".
        return jsonBody.optString("url");
    }

}

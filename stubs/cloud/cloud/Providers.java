/*
 * Part of the local note cloud (see LocalCloud): a plain stand-in for the sign-in providers' web
 * services that the app calls itself (not the real services): WeChat's exchange of an authorization
 * code for a token (/sns/oauth2/access_token) and Xiaomi's open id of a token (/user/openidV2).
 * As the provider app stand-ins in stubs/sdk, each provider has one signed-in user per app: the open
 * id is made from the app id; the access token is new for every exchange.
 */
package cloud;

import java.io.IOException;

final class Providers implements LocalCloud.Route {

    private final LocalCloud cloud;

    Providers(LocalCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public void serve(LocalCloud.Call call) throws IOException {
        if ("/sns/oauth2/access_token".equals(call.path())) {
            // Any non-empty appid, secret and code pass here, and a code may be used again;
            // WeChat's service rejects a code it did not issue or that was already used.
            if (call.query("appid").isEmpty() || call.query("secret").isEmpty() || call.query("code").isEmpty()) {
                call.sendJson(200, LocalCloud.json("errcode", 40029, "errmsg", "invalid code"));
                return;
            }
            call.sendJson(200, LocalCloud.json("access_token", cloud.randomHex(16), "expires_in", 7200,
                    "refresh_token", cloud.randomHex(16), "openid", openId("wechat", call.query("appid")),
                    "scope", "snsapi_userinfo"));
        } else if ("/user/openidV2".equals(call.path())) {
            if (call.query("clientId").isEmpty() || call.query("token").isEmpty()) {
                call.sendJson(200, LocalCloud.json("result", "error", "code", 96008, "description", "invalid token"));
                return;
            }
            call.sendJson(200, LocalCloud.json("result", "ok", "data",
                    LocalCloud.json("openId", openId("xiaomi", call.query("clientId")))));
        } else {
            call.sendJson(404, LocalCloud.json("errcode", 404, "errmsg", "no such call: " + call.path()));
        }
    }

    private static String openId(String provider, String appId) throws IOException {
        return LocalCloud.digest("MD5", (provider + "-user|" + appId).getBytes("UTF-8"));
    }
}

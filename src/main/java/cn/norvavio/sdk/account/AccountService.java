package cn.norvavio.sdk.account;

import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.sdk.account.session.KeyPair;
import cn.norvavio.sdk.account.session.LoginInfo;
import cn.norvavio.sdk.account.session.Session;
import cn.norvavio.sdk.account.session.UserProfile2;
import cn.norvavio.util.CodecUtils;
import cn.norvavio.util.http.HttpClient2;
import cn.norvavio.util.http.HttpResponse2;
import cn.norvavio.util.http.RequestParams;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonObject;
import cn.norvavio.util.log.LogManager;
import cn.norvavio.yunkit.YunConfig;
import cn.norvavio.yunkit.model.upload.FileHash;
import cn.norvavio.yunkit.model.upload.UploadKey;
import cn.norvavio.yunkit.upload.ResumableUploader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Client of the account server (accountServerUrl). Paths and JSON, relative to the base URL:
 * <pre>
 * POST /api/sdk/signin            {account, password}          -> session
 * POST /api/sdk/mobile/signin     {utype, openid, access_token, appid, mac_key, keeponline} -> session
 *                                   (sign-in with a third-party account: QQ, WeChat, Weibo, Xiaomi, Google)
 * POST /api/sdk/session/exchange  {token}                      -> session
 * GET  /api/sdk/session           (WPS-Sid)                    -> {accessid, loginmode, secretkey, userid, wps_sid}
 * GET  /api/sdk/profile           (WPS-Sid)                    -> the profile object read by UserProfile2.fromJson
 *                                   (userid, email, nickname, pic, ..., role[], extends{loginmode, profile{...}})
 * POST /api/sdk/signout           (WPS-Sid)                    -> {}
 * POST /api/sdk/nickname          (WPS-Sid) {nickname}         -> {}
 * GET  /api/sdk/oauth/url?type=T&amp;secure=1|0                  -> {url}
 * POST /api/sdk/avatar/token      {account, secret}            -> {token}
 * POST /api/sdk/avatar/mkblk/{size}, /api/sdk/avatar/mkfile/{size} (Authorization: UpToken token),
 *                                   the block upload of ResumableUploader -> {ctx, host, crc32, checksum, offset}, {key}
 * POST /api/sdk/avatar/url        {account, secret, key, x, y, width, height} -> {url}
 * </pre>
 * "session" is {wps_sid, userid, accessid, secretkey}. Bodies are JSON with "ua":"1" besides the
 * fields; every request carries KeyPair's signature and client headers, signed with the app's key
 * pair from YunConfig. A failure is a non-2xx status with {"errorCode": n, "errorMsg": "..."};
 * resultCode is then errorCode, or the HTTP status when the body has none.
 */
public class AccountService {

    /**
     * This is used until setBaseUrl is called. Every request reads it when it is sent.
     */
    private static String baseUrl = BaseConfig.accountServerUrlCn;

    private static LogManager logger = LogManager.getInstance();

    public static void setBaseUrl(String url) {
        // One trailing slash is stripped, because every path starts with "/". For example, "host/"
        // becomes "host". A null url throws.
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static ApiResult<Session> signIn(String account, String password) throws ResponseFailException {
        Reply reply = send("/api/sdk/signin", null, new RequestParams()
                .put("account", account).put("password", password));
        // reply.json is null exactly when the call failed. The value is then null and code holds
        // the error.
        return new ApiResult<Session>(reply.code, reply.json == null ? null : Session.fromJson(reply.json));
    }

    public static ApiResult<Session> oauthMobileSignIn(String utype, String openId, String accessToken,
                                                       String appId, String macKey, boolean keepOnline)
            throws ResponseFailException {
        Reply reply = send("/api/sdk/mobile/signin", null, new RequestParams()
                .put("utype", utype).put("openid", openId)
                .put("access_token", accessToken).put("appid", appId)
                .put("mac_key", macKey).put("keeponline", keepOnline ? 1 : 0));
        return new ApiResult<Session>(reply.code, reply.json == null ? null : Session.fromJson(reply.json));
    }

    public static ApiResult<Session> exchangeSession(String token) throws ResponseFailException {
        Reply reply = send("/api/sdk/session/exchange", null, new RequestParams().put("token", token));
        return new ApiResult<Session>(reply.code, reply.json == null ? null : Session.fromJson(reply.json));
    }

    public static ApiResult<LoginInfo> getSessionInfo(String wpsSid) throws ResponseFailException {
        Reply reply = send("/api/sdk/session", wpsSid, null);
        return new ApiResult<LoginInfo>(reply.code, reply.json == null ? null : LoginInfo.fromJson(reply.json));
    }

    public static ApiResult<UserProfile2> getUserProfile(String wpsSid) throws ResponseFailException {
        Reply reply = send("/api/sdk/profile", wpsSid, null);
        try {
            // Only the profile parse can throw JSONException here, and it surfaces as a
            // ResponseFailException like any transport error.
            return new ApiResult<UserProfile2>(reply.code, reply.json == null ? null : UserProfile2.fromJson(reply.json));
        } catch (JSONException e) {
            throw new ResponseFailException(e);
        }
    }

    public static ApiResult<Void> signOut(String wpsSid) throws ResponseFailException {
        // An empty RequestParams rather than null makes this request a POST.
        return new ApiResult<Void>(send("/api/sdk/signout", wpsSid, new RequestParams()).code, null);
    }

    public static ApiResult<Boolean> updateNickname(String wpsSid, String nickname) throws ResponseFailException {
        Reply reply = send("/api/sdk/nickname", wpsSid, new RequestParams().put("nickname", nickname));
        // The value is TRUE on success and null on failure; the body's contents are not read.
        return new ApiResult<Boolean>(reply.code, reply.json == null ? null : Boolean.TRUE);
    }

    public static ApiResult<String> getOAuthLoginUrl(String type, boolean secure) throws ResponseFailException {
        // type is appended without encoding, so it must not contain "&", "=" or spaces.
        Reply reply = send("/api/sdk/oauth/url?type=" + type + "&secure=" + (secure ? 1 : 0), null, null);
        return new ApiResult<String>(reply.code, reply.json == null ? null : reply.json.optString("url"));
    }

    public static ApiResult<String> getAvatarUploadToken(String account, String secret) throws ResponseFailException {
        Reply reply = send("/api/sdk/avatar/token", null, new RequestParams()
                .put("account", account).put("secret", secret));
        return new ApiResult<String>(reply.code, reply.json == null ? null : reply.json.optString("token"));
    }

    /**
     * Uploads the file in blocks under the upload token; returns the key of the stored file.
     * Upload errors are YunExceptions.
     */
    public static String uploadAvatarFile(String uploadToken, File file) {
        UploadKey key = new UploadKey();
        key.key = uploadToken;
        // The upload token goes in key and the avatar base URL in value. The mkblk and mkfile
        // paths hang off that base.
        key.value = baseUrl + "/api/sdk/avatar";
        FileHash hash = new ResumableUploader().upload(key, file, null);
        return hash.sha1;
    }

    public static ApiResult<String> getAvatarUrl(String account, String secret, String fileKey,
                                                 int x, int y, int width, int height) throws ResponseFailException {
        Reply reply = send("/api/sdk/avatar/url", null, new RequestParams()
                .put("account", account).put("secret", secret).put("key", fileKey)
                .put("x", x).put("y", y).put("width", width).put("height", height));
        return new ApiResult<String>(reply.code, reply.json == null ? null : reply.json.optString("url"));
    }

    /**
     * POSTs params (GET when null) with the signature headers and the session id, if any. A 2xx
     * reply gives its JSON body ({} when empty); any other gives its error code.
     */
    private static Reply send(String path, String wpsSid, RequestParams params) throws ResponseFailException {
        String url = baseUrl + path;
        HttpResponse2 response = null;
        try {
            Map<String, String> headers = new HashMap<String, String>();
            if (wpsSid != null) {
                headers.put("WPS-Sid", wpsSid);
            }
            // This runs after WPS-Sid is put, so signing sees the full header map and the same
            // params object that is then sent.
            new KeyPair(YunConfig.getInstance().getEncryptionKey(), YunConfig.getInstance().getClientSecret())
                    .addAuthHeaders(url, headers, params);
            // Null params means GET. Callers pass an empty RequestParams to get a POST.
            response = params == null ? HttpClient2.get2(url, headers) : HttpClient2.post2(url, headers, params);
            String body = response.getBody();
            // An empty or blank body gives no JSON. A parse error falls into the catch below and
            // becomes a ResponseFailException.
            JsonObject json = body == null || body.trim().isEmpty() ? null : CodecUtils.parseJson(body);
            if (response.isSuccessful()) {
                // On success the code is 0 and json is never null. Callers test reply.json to tell
                // success from failure.
                return new Reply(0, json != null ? json : new JsonObject("{}"));
            }
            // optInt gives 0 when errorCode is absent, and 0 falls back to the HTTP status below.
            int code = json == null ? 0 : json.optInt("errorCode");
            logger.logResponseError(url, "", code, json == null ? "" : json.optString("errorMsg"), response);
            return new Reply(code != 0 ? code : response.getCode(), null);
        } catch (Throwable e) {
            logger.logException(url, "", e, response);
            throw new ResponseFailException(e);
        }
    }

    /**
     * On success code is 0 and json is non-null; on failure code is the error and json is null.
     */
    private static final class Reply {
        final int code;
        final JsonObject json;

        Reply(int code, JsonObject json) {
            this.code = code;
            this.json = json;
        }
    }
}

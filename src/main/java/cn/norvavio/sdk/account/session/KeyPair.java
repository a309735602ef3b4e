/*
 * Signs outgoing JSON requests with an access id and secret key. addAuthHeaders takes a content
 * MD5 from the request parameters or, failing that, from the URL. It stamps the current HTTP date,
 * hashes the pieces with SHA-1 and writes the results, plus an Authorization value, into the
 * caller's header map. The same map then gets a fixed app name and any SDK-wide client and device
 * values that are non-empty. Equality and hashing cover both key fields.
 */
package cn.norvavio.sdk.account.session;

import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.util.CodecUtils;
import cn.norvavio.util.StringUtils;
import cn.norvavio.util.Strings;
import cn.norvavio.util.http.RequestParams;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class KeyPair implements Serializable {
    private static final long serialVersionUID = 7922441663869535953L;

    public final String accessId;

    public final String secretKey;

    /**
     * 初始化
     * @param accessid
     * @param secretKey
     */
    public KeyPair(String accessid, String secretKey) {
        super();
        this.accessId = accessid;
        this.secretKey = secretKey;
    }

    /**
     * Digests the string form of params when that yields any bytes. A null params, or one that
     * prints as an empty string, falls through to the URL: the path, plus '?' and the query when a
     * query is present, is digested as UTF-8.
     */
    private String computeContentMd5(RequestParams params, String url) {

        //get md5, params 优先
        if (params != null) {
            byte[] body = params.toString().getBytes();
            if (body != null && body.length > 0) {
                return CodecUtils.md5Hex(body);
            }
        }
        //否则按 url 计算
        Strings parts = Strings.parse(url);
        String path = parts.getPath();
        String qs = parts.getQuery();
        if (qs != null)
            path += "?" + qs;
        try {
            return CodecUtils.md5Hex(path.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("get md5 error: unsupported encoding.");
        }
    }

    /**
     * Feeds secret, MD5, content type and date into one SHA-1 digest in that fixed order, with no
     * separators, and returns the hex of the 20-byte result. The receiving side must rebuild the
     * same concatenation, so reordering or changing any part breaks verification.
     */
    private String sign(String contentType, String md5, String date) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA1");

            digest.update(secretKey.getBytes("utf-8"));
            digest.update(md5.getBytes("utf-8"));
            digest.update(contentType.getBytes("utf-8"));
            digest.update(date.getBytes("utf-8"));

            return CodecUtils.toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("sign error: no such algorithm.");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("sign error: unsupported encoding.");
        }
    }

    /**
     * Changes headers in place, and Map.put replaces earlier values under the same names. The date
     * is computed once and used both for signing and for the Date header. The content type that is
     * signed is the same literal later sent, so the two must stay in step. Authorization has the
     * form prefix-2:accessId:hex; Locale.US keeps the 2 in ASCII digits.
     */
    public void addAuthHeaders(String url, Map<String, String> headers, RequestParams params) {

        /* 2. 计算 content-md5 */
        String md5 = computeContentMd5(params, url);

        /* 3. 计算 Date */
        String date = CodecUtils.formatHttpDate(new Date());

        /* 4. 计算检验值 */
        String checkValue = sign("application/json; charset=utf-8", md5, date);

        /* 5. 计算Authorization */
        String auth = String.format(Locale.US, "WPS-%d:%s:%s", 2, accessId, checkValue);

        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Content-MD5", md5);
        headers.put("Date", date);
        headers.put("Authorization", auth);
        headers.put("X-App-Name", "WPS note");
        // Each optional value below is sent only when the SDK returns a non-empty string, so an
        // unset value adds no header instead of a blank one.
        String appVersion = WpsSdk.getAppVersion();
        if(!StringUtils.isEmpty(appVersion)){
            headers.put("X-App-Version", appVersion);
        }

        String appChannel = WpsSdk.getAppChannel();
        if(!StringUtils.isEmpty(appChannel)) {
            headers.put("X-App-Channel", appChannel);
        }
        String deviceId = WpsSdk.getDeviceId();
        if(!StringUtils.isEmpty(deviceId)) {
            headers.put("Device-Id", deviceId);
        }

        String deviceName = WpsSdk.getDeviceName();
        if(!StringUtils.isEmpty(deviceName)) {
            headers.put("Device-Name", deviceName);
        }

        String deviceType = WpsSdk.getDeviceType();
        if(!StringUtils.isEmpty(deviceType)) {
            headers.put("Device-Type", deviceType);
        }
        String lang = WpsSdk.getAcceptLanguage();
        if(!StringUtils.isEmpty(lang)) {
            headers.put("Accept-Language", lang);
        }

        String x_platform = WpsSdk.getXPlatform();
        if(!StringUtils.isEmpty(x_platform)) {
            headers.put("X-Platform", x_platform);
        }
        String x_platform_lang = WpsSdk.getXPlatformLanguage();
        if(!StringUtils.isEmpty(x_platform_lang)) {
            headers.put("X-Platform-Language", x_platform_lang);
        }
    }

    /**
     * Null-safe comparison of accessId and secretKey; a subclass instance never equals a KeyPair,
     * because the classes must match exactly.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        KeyPair other = (KeyPair) obj;
        if (accessId == null) {
            if (other.accessId != null)
                return false;
        } else if (!accessId.equals(other.accessId))
            return false;
        if (secretKey == null) {
            if (other.secretKey != null)
                return false;
        } else if (!secretKey.equals(other.secretKey))
            return false;
        return true;
    }

    /**
     * Computes 31 * (31 + h(accessId)) + h(secretKey), with 0 for a null field, so it agrees with
     * equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((accessId == null) ? 0 : accessId.hashCode());
        result = prime * result + ((secretKey == null) ? 0 : secretKey.hashCode());
        return result;
    }

}

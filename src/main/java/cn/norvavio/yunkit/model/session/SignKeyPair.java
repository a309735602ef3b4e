/*
 * Holds an access id and secret key and uses them to sign outgoing HTTP requests. signRequest
 * takes an MD5 of the body, or of a fallback string when there is no body, and stamps the current
 * GMT date. It hashes the secret, MD5, content type and date together with SHA-1, then adds the
 * authorization header along with app, device and platform headers read from the shared YunConfig.
 * The static helpers format the date and read a body into bytes; equals and hashCode compare both
 * keys.
 */
package cn.norvavio.yunkit.model.session;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.http.RequestBody2;
import cn.norvavio.yunkit.SdkVersion;
import cn.norvavio.yunkit.YunConfig;
import cn.norvavio.yunkit.EnvConfig;
import cn.norvavio.yunkit.util.DigestUtils;
import cn.norvavio.yunkit.util.CommonUtils;
import cn.norvavio.yunkit.util.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SignKeyPair implements Serializable {
    private static final long serialVersionUID = 7922441663869535953L;
    protected final String accessId;
    protected final String secretKey;

    public SignKeyPair(String accessId, String secretKey) {
        this.accessId = accessId;
        this.secretKey = secretKey;
    }

    public SignKeyPair(JSONObject json) throws JSONException {
        this(json.getString("access_id"), json.getString("secret_key"));
    }

    /**
     * Uses the body's bytes when they exist and are non-empty, otherwise the UTF-8 bytes of
     * notEntity. notEntity must therefore be non-null whenever the body is null or empty. Any
     * failure while reading the body surfaces as a RuntimeException rather than a checked
     * exception.
     */
    private String contentMd5(RequestBody2 entity, String notEntity) {
        byte[] buffer;

        if (entity != null) {
            try {
                buffer = readEntityBytes(entity);
            } catch (Exception e) {
                throw new RuntimeException("can not convert post entity to byte array");
            }

            if (buffer != null && buffer.length > 0) {
                return DigestUtils.md5(buffer);
            }
        }

        try {
            return DigestUtils.md5(notEntity.getBytes("utf-8"));
        } catch (UnsupportedEncodingException ignore) {
            throw new RuntimeException("get md5 error: unsupported encoding.");
        }
    }

    /**
     * Keeps only characters whose low 8 bits are non-zero, because (c | 0xff00) equals 0xff00
     * exactly when the low byte is 0. For example, 'A' (0x0041) is kept, while U+4E00 and U+FF00
     * are dropped. A null input stays null.
     */
    private static String stripFullWidth(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c | 0xff00) != 0xff00) {
                s.append(c);
            }
        }
        return s.toString();
    }

    /**
     * Feeds SHA-1 the secret key, content MD5, content type and date in that order with no
     * separators, then hex-encodes the digest. Changing the order or any input changes the
     * signature. An empty content type simply contributes no bytes.
     */
    private String computeSignature(String contentType, String contentMd5,
                                    String httpDate) {
        try {
            MessageDigest sha1Digest = MessageDigest.getInstance("SHA1");
            sha1Digest.update(secretKey.getBytes("utf-8"));
            sha1Digest.update(contentMd5.getBytes("utf-8"));
            sha1Digest.update(contentType.getBytes("utf-8"));
            sha1Digest.update(httpDate.getBytes("utf-8"));
            byte[] digest = sha1Digest.digest();
            return DigestUtils.toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("sign error: no such algorithm.");
        } catch (UnsupportedEncodingException ignore) {
            throw new RuntimeException("sign error: unsupported encoding.");
        }
    }

    // 格式化http时间参数
    public static String formatHttpDate(Date date) {
        // The pattern ends with a space and "GMT" is appended, giving text shaped like "EEE, dd
        // MMM yyyy HH:mm:ss GMT" with English names at UTC. A new formatter is built on each call
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dfs = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss ", Locale.US);
        dfs.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dfs.format(date).concat("GMT");
    }

    /**
     * Null is ignored and an IOException on close is swallowed.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies the body's stream in 1024-byte chunks until read returns -1. A null stream raises
     * IOException. Both the stream and the buffer are closed in finally on every path. The assert
     * only checks when assertions are enabled.
     */
    public static byte[] readEntityBytes(RequestBody2 entity) throws IOException {
        assert entity != null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        InputStream instream = null;
        try {
            instream = entity.getStream();
            if (instream == null) {
                throw new IOException("can not get entity content.");
            }
            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = instream.read(buffer)) != -1) {
                baos.write(buffer, 0, readCount);
            }
            return baos.toByteArray();
        } finally {
            closeQuietly(instream);
            closeQuietly(baos);
        }
    }

    /**
     * Returns an empty string when there is no body, so both signing and the header step treat it
     * as no content type.
     */
    private String getContentType(RequestBody2 entity) {
        String contentType = "";
        if (entity != null) {
            contentType = entity.getContentType().toString();
        }
        return contentType;
    }

    public String getAccessId() {
        return accessId;
    }

    /**
     * The date is taken once and used in both the signature and the Date header, so the two always
     * match. The Authorization value joins a prefix carrying version 2, the access id and the
     * signature, separated by colons.
     */
    public void signRequest(HttpRequest request, RequestBody2 requestBody, String notRequestBody) {
        String contentType = getContentType(requestBody);
        String contentMd5 = contentMd5(requestBody, notRequestBody);
        String httpDate = formatHttpDate(new Date());
        String signature = computeSignature(contentType, contentMd5, httpDate);
        String auth = String.format(Locale.US, "WPS-%d:%s:%s", 2, accessId,
                signature);

        // Content-Type is sent only when a body supplied one.
        if (contentType.length() > 0) {
            request.addHeader("Content-Type", contentType);
        }
        request.addHeader("Content-MD5", contentMd5);
        request.addHeader("Date", httpDate);
        request.addHeader("Authorization", auth);
        request.addHeader("X-Sdk-Ver", "Android-" + SdkVersion.getVersion());

        YunConfig yunConfig = YunConfig.getInstance();
        EnvConfig envConfig = yunConfig.getEnvConfig();

        String appName = envConfig.getAppName();
        String appVersion = envConfig.getAppVersion();
        String appChannel = envConfig.getChannel();
        if (!CommonUtils.isEmpty(appName)) {
            request.addHeader("X-App-Name", appName);
            // When appVersion is null the device id stands in for it. An empty appVersion is used
            // as is, which leaves a trailing dash.
            request.addHeader("X-Client-Ver", "Android-" + appName
                    + "-" + (appVersion == null ? envConfig.getDeviceId() : appVersion));
        }
        if (!CommonUtils.isEmpty(appVersion)) {
            request.addHeader("X-App-Version", appVersion);
        }
        if (!CommonUtils.isEmpty(appChannel)) {
            request.addHeader("X-App-Channel", appChannel);
        }

        request.addHeader("Device-Id", envConfig.getDeviceId());
        request.addHeader("Device-Name", stripFullWidth(envConfig.getDeviceName()));
        request.addHeader("Device-Type", envConfig.getDeviceType());
        request.addHeader("Accept-Language", envConfig.getLanguage2());
        request.addHeader("X-Platform", envConfig.getPlatform());
        request.addHeader("X-Platform-Language", envConfig.getLanguage2());

        // A Cookie header the caller already set is kept; the default cookie is added only when
        // none exists.
        if (!request.hasHeader("Cookie")) {
            request.addHeader("Cookie", "wpsua=" + envConfig.getExtraInfo());
        }

        HttpUtils.setUserAgent(request);
    }

    /**
     * Equal only for the exact same class with matching access id and secret key, where a null
     * field equals only another null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        SignKeyPair other = (SignKeyPair) o;
        if (accessId == null) {
            if (other.accessId != null) {
                return false;
            }
        } else if (!accessId.equals(other.accessId)) {
            return false;
        }
        if (secretKey == null) {
            if (other.secretKey != null) {
                return false;
            }
        } else if (!secretKey.equals(other.secretKey)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same two fields as equals with the usual multiplier of 31, so equal pairs
     * always hash alike.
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

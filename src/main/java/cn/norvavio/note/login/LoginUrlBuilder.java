/*
 * Builds the login authorization URL by appending app, device and locale query parameters to the
 * web login address, and checks connectivity before a login starts. The device id is read from
 * shared preferences when present. Otherwise it is derived from the hardware serial or the secure
 * Android id, hashed into a name-based UUID, prefixed with "UUID-" and saved. Later calls then
 * reuse the saved id. When neither source gives a value, a random UUID is generated and saved, so
 * the id stays stable after the first call that stores it.
 */
package cn.norvavio.note.login;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr.PersistentsType;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.UUID;

/**
 * 登录授权url组装类
 */
public class LoginUrlBuilder {

    /**
     * 应用ID
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * 应用名
     */
    private static final String APP_NAME = "cn.norvavio.note";

    /**
     * 应用版本名
     */
    private static final String APP_VERSION = "1.8.3";

    /**
     * Reads Build.SERIAL by reflection. Returns null when the field is missing or unreadable, or
     * when it reports "unknown". Every exception is swallowed so the caller can fall back to other
     * sources.
     */
    private static String getDeviceSerial() {
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                Field serialField = Build.class.getDeclaredField("SERIAL");
                serialField.setAccessible(true);
                String serial = serialField.get(Build.class).toString();
                if (!"unknown".equals(serial)) {
                    return serial;
                }
            } catch (Exception localException) {
            }
        }

        return null;
    }

    public static String buildLoginUrl(Context context, String webLoginUrl) {
        // The login type is concatenated as raw text after the builder output. appendCommonParams
        // always adds several parameters, so the '&' always follows an existing query string.
        return appendCommonParams(context, webLoginUrl, APP_ID, ScreenUtil.isTabletDevice(context)) + "&logintype=applogin";
    }

    /**
     * 根据登录协议与APPID组装登录授权校验url
     *
     * @param webLoginUrl 登录协议
     * @param idStr       APPID
     * @return 授权校验url
     */
    private static String appendCommonParams(Context context, String webLoginUrl, String idStr, 
            boolean isTablet) {
        // Existing query parameters of webLoginUrl are kept, and the new ones are added after them
        // in this order. Uri.Builder encodes each appended key and value.
        Uri.Builder builder = Uri.parse(webLoginUrl).buildUpon();
        
        builder.appendQueryParameter("appid", idStr);
        builder.appendQueryParameter("device", isTablet ? "tablet" : "mobile");
        
        builder.appendQueryParameter("isandroidapp", "true");
        builder.appendQueryParameter("deviceid", getDeviceId(context));
        builder.appendQueryParameter("devicename", getDeviceName());
        builder.appendQueryParameter("appname", APP_NAME);
        builder.appendQueryParameter("appversion", APP_VERSION);
        builder.appendQueryParameter("platform", getPlatform());
        builder.appendQueryParameter("platformlanguage",
                getLocaleTag(Locale.getDefault()));

        return builder.toString();
    }

    /**
     * Returns an upper-case UUID string. For a non-null value this is a name-based (version 3,
     * MD5) UUID of its UTF-8 bytes, so the same input always gives the same id. For a null value
     * it is a random UUID.
     */
    private static String toUuid(String value) {
        UUID result = null;
        if (value != null) {
            try {
                result = UUID.nameUUIDFromBytes(value.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }

        // Reached with null when value was null or UTF-8 encoding failed. The random fallback
        // differs on every call, which is why getDeviceId stores its result.
        if (result == null) {
            result = UUID.randomUUID();
        }

        return result.toString().toUpperCase(Locale.US);
    }

    /**
     * A Locale with the legacy language "iw" and country "IL" gives "he-IL". Only a null language
     * returns null.
     */
    private static String getLocaleTag(Locale locale) {
        String language = normalizeLanguage(locale.getLanguage());
        if (language == null) {
            return null;
        }

        String country = locale.getCountry();
        if (country == null) {
            return language;
        }

        return language + "-" + country;
    }

    /**
     * 校验网络
     *
     * @param context 应用上下文
     * @return 网络连通性
     */
    public static boolean checkNetwork(Context context) {
        // Shows the network-invalid toast before returning false, so callers need not report the
        // failure themselves.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(R.string.public_network_invalid);
            return false;
        }

        return true;
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker. Manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // and model "X1" also gives "Acme X1".
        if (model.toLowerCase(Locale.getDefault()).startsWith(manufacturer
                .toLowerCase(Locale.getDefault()))) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    private static String getDeviceId(Context context) {
        // The stored id is read first. A missing or empty value triggers generation and
        // write-back, so generation runs only until a value is stored.
        String deviceId = PersistentsMgr.getInstance(
                PersistentsType.SP).getString(PersistentPublicKeys.DEVICE_ID, null);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = generateDeviceId(context);
            PersistentsMgr.getInstance(PersistentsType.SP)
                    .putString(PersistentPublicKeys.DEVICE_ID, deviceId);
        }

        return deviceId;
    }

    private static String normalizeLanguage(String language) {
        // Maps the legacy codes that Java's Locale reports ("iw", "in", "ji") to their current ISO
        // 639 forms. Any other code passes through unchanged.
        if (language == null) {
            return null;
        } else if ("iw".equals(language)) {
            return "he";
        } else if ("in".equals(language)) {
            return "id";
        } else if ("ji".equals(language)) {
            return "yi";
        } else {
            return language;
        }
    }

    private static String getPlatform() {
        // For example, a Build.VERSION.RELEASE of "13" gives "Android-13".
        return "Android-" + Build.VERSION.RELEASE;
    }

    private static String generateDeviceId(Context context) {
        // Prefers the hardware serial and falls back to the secure Android id. An empty id or one
        // equal to the listed constant is discarded, so toUuid receives null and returns a random
        // id.
        String serial = getDeviceSerial();
        if (StringUtils.isEmpty(serial)) {
            serial = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");
            if (StringUtils.isEmpty(serial) || "9774d56d682e549c".equalsIgnoreCase(serial)) {
                serial = null;
            }
        }

        return "UUID-" + toUuid(serial);
    }
}

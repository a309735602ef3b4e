/*
 * Collects app and device details for a statistics SDK and obtains a server-issued guid, through
 * one process-wide instance bound to the application context. Slow or costly values (screen size,
 * IMEI, IMSI, version and channel) are cached in fields after the first successful read. Stable
 * identifiers (device id, MAC address, guid and the guid post time) are persisted in one private
 * SharedPreferences file so they survive restarts. getGUID, getUUIDByType and getNetType are the
 * composite paths: each chains the simpler getters, the preference file and, for MAC and guid, the
 * Wi-Fi service or an HTTP POST.
 */
package com.velberia.KSO.stat.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velberia.KSO.stat.KSOStat;
import com.velberia.KSO.stat.KSOStat.UUID_TYPE;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用和硬件信息获取类
 */
public class AppDeviceInfo {

    public static final String sdkVersion = "1.6.9";
    public static final String SDK_VERSION = "sdk_version";

    private static final String CHANNEL_NAME = "channel";
    private static final String DATA_SOURCE_TYPE = "mobile";
    private static final String DEVICE_GUID = "guid";
    /**
     * These three keys name the fields of the inner object that postGuid sends; it puts the MAC,
     * device id and IMEI arguments under them exactly as received.
     */
    private static final String DEVICE_ID_MD5 = "d";
    private static final String DEVICE_ID_NAME = "deviceid";
    private static final String DEVICE_IMEI_MD5 = "i";
    private static final String DEVICE_MAC_MD5 = "m";
    private static final String MAC_ADDRESS_NAME = "macAddress";

    /**
     * Labels returned by getNetWorkType; "unknown" is the default when no connected network is
     * found or a lookup throws.
     */
    private static final String NETWORKTYPE_2G = "2G";
    private static final String NETWORKTYPE_3G = "3G";
    private static final String NETWORKTYPE_4G = "4G";
    private static final String NETWORKTYPE_INVALID = "unknown";
    private static final String NETWORKTYPE_WAP = "wap";
    private static final String NETWORKTYPE_WIFI = "WIFI";

    /**
     * Preference key for the millisecond time of the last successful guid post, read by getGUID to
     * decide when a refresh is due.
     */
    private static final String POST_GUID_TIME = "postGuidTime";
    private static final String SP_STATISTICS = "xieyi";
    /**
     * 7*24*3600 stays in int range (604800) before the multiplication by 1000L widens it to long,
     * giving 604,800,000 ms with no overflow.
     */
    private static final long TIMESTAMP_OF_A_WEEK = 7 * 24 * 3600 * 1000L;
    /**
     * Lazily created by getInstance; all callers share this object and its cached fields.
     */
    private static AppDeviceInfo mInstance;

    /**
     * Zero means not read yet; getAndroidSdkVersion fills it on first use.
     */
    private int androidSdkVersion;
    private String mAppChannelName = "";
    private String mAppVersionName = "";
    private Context mContext;
    /**
     * For these three caches an empty string means not fetched yet, so a failed lookup leaves them
     * empty and the next call tries again.
     */
    private String DevicePixel = "";
    private String DeviceIMEI = "";
    private String DeviceIMSI = "";

    private AppDeviceInfo(Context context) {
        // Keeping only the application context lets the process-lifetime singleton avoid holding
        // on to a shorter-lived context.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 使用当前时间和随机数生成模拟的android id，用于android_id无效的情况。该方法不能保证100%无重复，但重复的几率非常低。
     *
     * @return 返回生成的android id
     */
    protected static String generateRandomNum() {
        // The result is "ran" plus the current time in hex plus two random characters, e.g.
        // 1,700,000,000,000 ms gives "ran18bcfe56800" followed by two characters such as "k3".
        String hexTime = Long.toHexString(System.currentTimeMillis());
        String randomString = getRandomString(2);

        return "ran" + hexTime + randomString;
    }

    public static AppDeviceInfo getInstance(Context context) {
        // Double-checked creation: only the first caller's context is used, and contexts passed on
        // later calls are ignored.
        if (mInstance == null) {
            synchronized (AppDeviceInfo.class) {
                if (mInstance == null) {
                    mInstance = new AppDeviceInfo(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 通过WiFiManage获取Mac地址并实现持久化
     *
     * @param sharedPreferences 存放mac地址
     * @param wm WifiManager
     * @return 返回mac地址，获取失败时返回空字符串
     */
    final String getMacAddressFromWiFiManager(SharedPreferences sharedPreferences, WifiManager wm) {
        try {
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null) {
                    String mac = wifiInfo.getMacAddress();
                    // The MAC is saved before it is returned, so getMacAddress and
                    // getMacAddressWithPermission find it in preferences next time and skip the
                    // Wi-Fi service.
                    if (!TextUtils.isEmpty(mac)) {
                        LogUtil.i(KSOStat.TAG, "Get macAddress from WiFiManager is success,save it in SharedPreferences");
                        Editor editor = sharedPreferences.edit();
                        editor.putString(MAC_ADDRESS_NAME, mac);
                        editor.commit();
                        return mac;
                    } else {
                        LogUtil.i(KSOStat.TAG, "Get macAddress from WiFiManager is failed");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a null sharedPreferences, ends in the empty-string return
            // below.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 使用android.permission.ACCESS_WIFI_STATE权限进行获取Mac地址
     *
     * @return 返回mac地址
     */
    private String getMacAddressWithPermission() {
        String mac = "";
        try {
            SharedPreferences sharedPreferences = this.mContext.getSharedPreferences(SP_STATISTICS, Context.MODE_PRIVATE);
            // The value can be null here when nothing is stored, and null is what the method
            // returns if every later step also fails.
            mac = sharedPreferences.getString(MAC_ADDRESS_NAME, null);
            if (TextUtils.isEmpty(mac)) {
                LogUtil.i(KSOStat.TAG, "There is no macAddress in SharedPreferences, get it from WiFiManager");
                WifiManager wm = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
                mac = getMacAddressFromWiFiManager(sharedPreferences, wm);
                if (TextUtils.isEmpty(mac)) {
                    LogUtil.i(KSOStat.TAG, "Wifi is not open ,try open it");
                    // The thread started here runs on its own, so the re-read below only sees a
                    // MAC that the thread has already saved; otherwise mac is null now, and a
                    // later call picks up whatever the thread stored.
                    getMacAddressWithTryToOpen(sharedPreferences, wm);
                    mac = sharedPreferences.getString(MAC_ADDRESS_NAME, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 动态打开wifi并实现保存Mac地址至SharedPreferences
     *
     * @param sp 持久化并共享，Mac地址
     * @param manager WIFI配置管理器
     */
    private void getMacAddressWithTryToOpen(final SharedPreferences sp, final WifiManager manager) {
        new Thread(){
            public void run() {
                // Remembers whether this code switched Wi-Fi on, so only that case is switched
                // back off at the end.
                boolean tryToSuccess = tryToOpenMAC(manager);
                // Polls up to 10 times with 500 ms pauses, about 5 seconds at most, stopping at
                // the first non-empty MAC, which getMacAddressFromWiFiManager also saves.
                for (int i = 0; i < 10; i++) {
                    if (!TextUtils.isEmpty(getMacAddressFromWiFiManager(sp, manager))) {
                        LogUtil.i(KSOStat.TAG, "Open wifi is success");
                        break;
                    } else {
                        LogUtil.i(KSOStat.TAG, "Open wifi is failed");
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (tryToSuccess) {
                    tryToCloseMAC(manager);
                }
            }
        }.start();
    }

    private String getNetWorkType() {
        String netWorkType = NETWORKTYPE_INVALID;
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) this.mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityMgr != null) {
                NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
                // A disconnected or missing active network keeps the "unknown" label.
                if (networkInfo != null && networkInfo.isConnected()) {
                    String typeName = networkInfo.getTypeName();
                    if (NETWORKTYPE_WIFI.equalsIgnoreCase(typeName)) {
                        netWorkType = NETWORKTYPE_WIFI;
                    } else if ("MOBILE".equalsIgnoreCase(typeName)) {
                        String proxyHost = Proxy.getDefaultHost();
                        // On a mobile network, any default proxy host classifies the link as "wap"
                        // before the radio subtype is checked.
                        if (!TextUtils.isEmpty(proxyHost)) {
                            netWorkType = NETWORKTYPE_WAP;
                        } else {
                            TelephonyManager teleManager = (TelephonyManager) this.mContext
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            int teleSubType = teleManager.getNetworkType();
                            // Subtype 13 is labelled 4G; other subtypes accepted by
                            // isFastMobileNetwork become 3G and every remaining subtype, including
                            // unrecognised ones, becomes 2G.
                            if (teleSubType == 13) {
                                netWorkType = NETWORKTYPE_4G;
                            } else if (isFastMobileNetwork(teleSubType)) {
                                netWorkType = NETWORKTYPE_3G;
                            } else {
                                netWorkType = NETWORKTYPE_2G;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netWorkType;
    }

    /**
     * 生成随机字符串
     *
     * @param length 字符串长度
     * @return 返回随机字符串
     */
    public static String getRandomString(int length) {
        Random random = new Random();
        // Each character is drawn uniformly from these 36 lowercase letters and digits; a length
        // of 0 or less yields an empty string.
        String mZString = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(mZString.charAt(random.nextInt(mZString.length())));
        }
        return sb.toString();
    }

    private static boolean isFastMobileNetwork(int teleSubType) {
        // Returns true only for the listed LTE, EVDO, HSPA-family, UMTS and eHRPD constants; iDEN
        // and every unlisted type fall through to false.
        switch (teleSubType) {
            case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 3G
                return true;
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3G
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3G
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN: // 2G
                return false;
            default:
                return false;
        }
    }

    private static boolean isIssueID(String androidId) {
        // A null or empty id, or this one fixed value, is rejected so getDeviceID falls back to
        // generateRandomNum.
        return TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c");
    }

    /**
     * Post的形式请求服务器获取guid
     *
     * @param macID 硬件mac地址
     * @param androidId 设备ID
     * @param imei 移动设备识别码
     * @return Guid的唯一标识
     */
    private String postGuid(String macID, String androidId, String imei) {
        JSONObject mobileData = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            mobileData.put(DEVICE_MAC_MD5, macID);
            mobileData.put(DEVICE_ID_MD5, androidId);
            mobileData.put(DEVICE_IMEI_MD5, imei);
            // The body sent is {"mobile":{"m":mac,"d":androidId,"i":imei}}.
            data.put(DATA_SOURCE_TYPE, mobileData);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        // The endpoint can be overridden through this JVM system property; otherwise the built-in
        // default address is used.
        String guidUrl = System.getProperty("cn.norvavio.note.server.stat.uid", "http://uid.example:18080/mobile/");
        StringBuilder builder = new StringBuilder();

        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(guidUrl);
            StringEntity s = new StringEntity(data.toString());
            httpPost.setEntity(s);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            // The status code is not checked; whatever body comes back is read and must parse as
            // JSON with a "guid" string.
            HttpResponse response = client.execute(httpPost);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            String inputString;
            while ((inputString = reader.readLine()) != null) {
                // Lines are joined without separators, which is enough for JSON parsing since line
                // breaks are only whitespace there.
                builder.append(inputString);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Network or I/O failures return an empty guid, which getGUID treats as a failed post.
            return "";
        }

        String guid = "";
        try {
            JSONObject rootData = new JSONObject(builder.toString());
            // A non-JSON body or a missing "guid" key lands in the catch and leaves guid empty.
            guid = rootData.getString(DEVICE_GUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guid;
    }

    /**
     * 关闭当前WIFI配置管理器
     *
     * @param wm WIFI配置管理器
     */
    static void tryToCloseMAC(WifiManager wm) {
        wm.setWifiEnabled(false);
    }

    /**
     * 打开当前WIFI配置管理器
     *
     * @param wm WIFI配置管理器
     * @return WIFI原本未开启且由本方法打开时返回true
     */
    static boolean tryToOpenMAC(WifiManager wm) {
        int state = wm.getWifiState();
        boolean success = true;
        // Enabled or enabling counts as already on, so the method returns false and leaves Wi-Fi
        // alone; any other state, such as disabled or unknown, triggers an enable request and
        // returns true.
        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
            success = false;
        } else {
            wm.setWifiEnabled(true);
        }
        return success;
    }

    public int getAndroidSdkVersion() {
        // Zero doubles as the not-yet-read marker; SDK_INT is never zero on a device, so the read
        // happens at most once.
        if (this.androidSdkVersion == 0) {
            this.androidSdkVersion = Build.VERSION.SDK_INT;
        }
        return this.androidSdkVersion;
    }

    /**
     * 获取APP发行渠道
     *
     * @return 渠道的Id
     */
    public String getAppChannelName() {
        if (TextUtils.isEmpty(this.mAppChannelName)) {
            try {
                ApplicationInfo info = this.mContext.getPackageManager()
                        .getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA);
                // If the manifest has no meta-data, metaData is null and the thrown exception
                // resets the channel to empty; a missing "channel" key yields null, which isEmpty
                // also treats as unset, so the lookup repeats next call.
                this.mAppChannelName = info.metaData.getString(CHANNEL_NAME);
            } catch (Exception e) {
                this.mAppChannelName = "";
            }
        }
        return this.mAppChannelName;
    }

    /**
     * 获取APP发布唯一标识
     *
     * @return APP PackageName
     */
    public String getAppPackageName() {
        return this.mContext.getPackageName();
    }

    /**
     * 获取APP发布商ID
     *
     * @return APP 发布商ID
     */
    public String getAppProductName() {
        // Returns the shared static field from KSOStat as it is at call time, without caching it
        // here.
        return KSOStat.sSubCID;
    }

    /**
     * 获取APP版本名称
     *
     * @return APP版本号
     */
    public String getAppVersionName() {
        // On failure the field stays empty, so the package lookup is retried on every call until
        // it succeeds.
        if (TextUtils.isEmpty(this.mAppVersionName)) {
            try {
                this.mAppVersionName = this.mContext.getPackageManager()
                        .getPackageInfo(this.mContext.getPackageName(), 0).versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return this.mAppVersionName;
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceID() {
        SharedPreferences sharedPreferences = this.mContext.getSharedPreferences(SP_STATISTICS, Context.MODE_PRIVATE);
        // Once stored, this id never changes unless the app's data is cleared, because later calls
        // return the saved value before consulting ANDROID_ID.
        String deviceID = sharedPreferences.getString(DEVICE_ID_NAME, null);
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = Secure.getString(this.mContext.getContentResolver(), Secure.ANDROID_ID);
            if (isIssueID(deviceID)) {
                deviceID = generateRandomNum();
            }
            // Both the real ANDROID_ID and the random fallback are persisted, so a generated id
            // stays stable across calls and restarts.
            Editor editor = sharedPreferences.edit();
            editor.putString(DEVICE_ID_NAME, deviceID);
            editor.commit();
        }
        return deviceID;
    }

    /**
     * 获取移动设备识别码
     *
     * @return 设备识别码
     */
    public String getDeviceIMEI() {
        if (TextUtils.isEmpty(this.DeviceIMEI)) {
            try {
                TelephonyManager teleManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone-state permission this call throws; the exception is caught and
                // the cache stays empty, so the next call tries again.
                String deviceid = teleManager.getDeviceId() == null ? "" : teleManager.getDeviceId();
                this.DeviceIMEI = deviceid;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.DeviceIMEI;
    }

    /**
     * 获取用户身份识别码
     *
     * @return 用户身份识别码
     */
    public String getDeviceIMSI() {
        if (TextUtils.isEmpty(this.DeviceIMSI)) {
            try {
                TelephonyManager teleManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Same scheme as getDeviceIMEI: a null subscriber id is stored as empty, and empty
                // means the next call queries again.
                String imsiId = teleManager.getSubscriberId() == null ? "" : teleManager.getSubscriberId();
                this.DeviceIMSI = imsiId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DeviceIMSI;
    }

    public String getDeviceIpAddress() {
        return "";
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备分辨率，如(1920 * 1080)
     *
     * @return 设备屏幕分辨率
     */
    public String getDevicePixel() {
        if (TextUtils.isEmpty(this.DevicePixel)) {
            try {
                WindowManager windowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // The longer side always comes first regardless of orientation, e.g. a 1080x1920
                // portrait display gives "1920*1080".
                this.DevicePixel = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) + "*"
                        + Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return DevicePixel;
    }

    public String getDeviceSystemLanguage() {
        String systemLanguage = Locale.getDefault().getLanguage();
        return systemLanguage == null ? "" : systemLanguage;
    }

    /**
     * 获取GUID
     *
     * @param macID 硬件mac地址
     * @param androidId 设备ID
     * @param imei 移动设备识别码
     * @return 返回GUID
     */
    public String getGUID(String macID, String androidId, String imei) {
        // Null arguments become empty strings so the checks below and postGuid never see null.
        macID = Utility.nullToEmpty(macID);
        imei = Utility.nullToEmpty(imei);
        androidId = Utility.nullToEmpty(androidId);
        String guid = "";
        // If all three identifiers are empty, no request is made and "" is returned, even when a
        // guid is already stored.
        if ((!macID.isEmpty()) || (!imei.isEmpty()) || (!androidId.isEmpty())) {
            long currentTimestamp = System.currentTimeMillis();
            SharedPreferences sharedPreferences = this.mContext.getSharedPreferences(SP_STATISTICS, Context.MODE_PRIVATE);
            guid = sharedPreferences.getString(DEVICE_GUID, null);
            // Elapsed time since the last successful post; with no stored time the default 0 makes
            // it the full current time, so a refresh is due.
            long l = currentTimestamp - sharedPreferences.getLong(POST_GUID_TIME, 0L);
            // A post happens when no guid is cached or at least a week has passed, e.g. a guid
            // posted 8 days ago is refreshed while one from 3 days ago is returned from
            // preferences.
            if ((TextUtils.isEmpty(guid)) || (l >= TIMESTAMP_OF_A_WEEK)) {
                String cachedGuid = guid;
                guid = postGuid(macID, androidId, imei);
                // When the post fails but a guid was cached, the old guid is returned and the
                // timestamp is left unchanged, so the next call retries the post.
                if (guid.isEmpty() && !TextUtils.isEmpty(cachedGuid)) {
                    guid = cachedGuid;
                } else if (!guid.isEmpty()) {
                    Editor editor = sharedPreferences.edit();
                    editor.putString(DEVICE_GUID, guid);
                    // The guid and its post time are written together, restarting the one-week
                    // window only after a successful post.
                    editor.putLong(POST_GUID_TIME, currentTimestamp);
                    editor.commit();
                }
            }
        }
        return guid;
    }

    /**
     * 获取硬件Mac地址
     *
     * @return 返回硬件MAC地址
      */
    public String getMacAddress() {
        String mac = "";
        try {
            SharedPreferences sharedPreferences = this.mContext.getSharedPreferences(SP_STATISTICS, Context.MODE_PRIVATE);
            mac = sharedPreferences.getString(MAC_ADDRESS_NAME, null);
            // Unlike getMacAddressWithPermission, this path never tries to switch Wi-Fi on; it
            // returns "" when the preference is empty and the Wi-Fi service yields nothing.
            if (TextUtils.isEmpty(mac)) {
                WifiManager wm = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
                mac = getMacAddressFromWiFiManager(sharedPreferences, wm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 获取当前网络状态
     * @return 返回当前网络状态
     */
    public String getNetType() {
        return getNetWorkType();
    }

    /**
     * 获取可以用来唯一标识用户的UUID
     *
     * @param uuidType {@link UUID_TYPE}，uuid的类型
     * @return 返回UUID
     */
    public String getUUIDByType(UUID_TYPE uuidType) {
        String uuid = "";
        if (uuidType != null) {
            // ANDROID_ID uses the persisted device id; MAC_ADDRESS may start the background Wi-Fi
            // enabling thread; null or any other type logs an error and returns "".
            if (uuidType == UUID_TYPE.ANDROID_ID) {
                LogUtil.i(KSOStat.TAG, "Use android id as UUID for data uploading.");
                uuid = getDeviceID();
            } else if (uuidType == UUID_TYPE.MAC_ADDRESS) {
                LogUtil.i(KSOStat.TAG, "Use mac address as UUID for data uploading.");
                uuid = getMacAddressWithPermission();
            } else {
                LogUtil.e(KSOStat.TAG, "Unknown UUID type,not supported!");
            }
        } else {
            LogUtil.e(KSOStat.TAG, "UUIDType is empty!");
        }
        return uuid;
    }

    public void setAppChannelName(String appChannelName) {
        // A non-empty value here stops getAppChannelName from reading the manifest; null or empty
        // makes it fall back to the manifest again.
        this.mAppChannelName = appChannelName;
    }
}

package cn.norvavio.yunkit;

import java.util.Locale;
import java.util.UUID;

/**
 * The client facts that SignKeyPair and HttpUtils put in the headers of every account request.
 * The device id is made once per process.
 */
public class EnvConfig {

    private final String appName = "cn.norvavio.note";
    private final String appVersion = "1.8.3";
    private final String channel = "cn00576";
    /**
     * Random for each EnvConfig. YunConfig holds a single one, so each process start gives a new
     * id.
     */
    private final String deviceId = UUID.randomUUID().toString();

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return "android";
    }

    public String getDeviceType() {
        return "android";
    }

    public String getPlatform() {
        return "android";
    }

    public String getOsVersion() {
        // When os.version is unset, this gives "Android " with a trailing space.
        return "Android " + System.getProperty("os.version", "");
    }

    /**
     * The default locale as a language tag, e.g. "zh-CN".
     */
    public String getLanguage2() {
        Locale locale = Locale.getDefault();
        // Without a country, only the language is given, e.g. "en".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Value of the "wpsua" cookie: app name and version.
     */
    public String getExtraInfo() {
        // e.g. "cn.norvavio.note/1.8.3".
        return appName + "/" + appVersion;
    }

    public String getProductName() {
        return appName;
    }
}

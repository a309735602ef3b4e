package cn.norvavio.note.base;

/**
 * The server base URLs. Each is read once, when the class loads, from a Java system property, so a
 * run can point it at this machine (e.g. -Dcn.norvavio.note.server.note=http://127.0.0.1:8080);
 * without the property the code's own address is used. The global variants default to the CN
 * values.
 */
public class BaseConfig {

    /** Account web pages and the account v3 API (yunkit YunConfig.getAccountUrl). */
    public static final String LOGIN_BASE_URL =
            System.getProperty("cn.norvavio.note.server.login", "https://account.office-cloud.example");

    /**
     * This defaults to LOGIN_BASE_URL after that field's own property is applied. Overriding the
     * base therefore moves the CN login too, unless this property is also set.
     */
    public static final String LOGIN_URL_CN =
            System.getProperty("cn.norvavio.note.server.login.cn", LOGIN_BASE_URL);

    /**
     * Shares the base default with the CN login, so a single base override moves both.
     */
    public static final String overseasAccountUrl =
            System.getProperty("cn.norvavio.note.server.login.global", LOGIN_BASE_URL);

    /** Note API (sdk NoteApi). */
    public static final String noteServerUrlCn =
            System.getProperty("cn.norvavio.note.server.note", "https://note-api.norvavio.cn");

    /**
     * Defaults to the CN value, so one override of the CN URL also moves the global URL.
     */
    public static final String noteServerUrlGlobal =
            System.getProperty("cn.norvavio.note.server.note.global", noteServerUrlCn);

    /** Account client of the sdk (sdk AccountService). */
    public static final String accountServerUrlCn =
            System.getProperty("cn.norvavio.note.server.account", LOGIN_BASE_URL);

    /**
     * Fields that default to another field must be declared after it, or the forward reference
     * does not compile.
     */
    public static final String accountServerUrlGlobal =
            System.getProperty("cn.norvavio.note.server.account.global", accountServerUrlCn);

    /** Storage credentials and skin list (sdk StorageApi, SkinApi). */
    public static final String s3RedirectUrlCn =
            System.getProperty("cn.norvavio.note.server.storage", "https://note-api.example");

    /**
     * Follows s3RedirectUrlCn unless its own property is set.
     */
    public static final String s3RedirectUrlGlobal =
            System.getProperty("cn.norvavio.note.server.storage.global", s3RedirectUrlCn);

    /** S3 endpoint for the storage clients, used with path-style access; empty: the AWS host. */
    public static final String s3Endpoint = System.getProperty("cn.norvavio.note.server.s3", "");

    /** Sign-in providers' web services that the app calls itself: WeChat token exchange, Xiaomi open id. */
    public static final String weChatApiUrl =
            System.getProperty("cn.norvavio.note.server.wechat", "https://api.weixin.qq.com");

    public static final String xiaomiAccountUrl =
            System.getProperty("cn.norvavio.note.server.xiaomi", "https://open.account.xiaomi.com");

    /** HTTPDNS server (dns DnsClient); empty: no lookup is made. */
    public static final String dnsServerUrl = System.getProperty("cn.norvavio.note.server.dns", "");
}

package cn.norvavio.yunkit;

import cn.norvavio.note.base.BaseConfig;

/**
 * Settings of the account v3 client. The app sets its key pair (LifeNoteApp) before the first
 * request, since HostRequest reads it once.
 */
public class YunConfig {

    /**
     * Created eagerly. The fields are plain and unsynchronised, so set them before any request
     * starts.
     */
    private static final YunConfig instance = new YunConfig();

    /**
     * Directory of the HTTPDNS cache files (DnsResolver); null: the JVM temp directory.
     */
    public String accessId;

    /**
     * HTTPDNS host selection (DnsResolver); while false every domain is used as it is, so no
     * request goes to the built-in fallback addresses.
     */
    public boolean enabled;

    /**
     * Empty until setEncryptionKey runs. HostRequest reads it once, so set it first.
     */
    private String encryptionKey = "";
    private String clientSecret = "";
    private final EnvConfig envConfig = new EnvConfig();

    public static YunConfig getInstance() {
        return instance;
    }

    public String getAccountUrl() {
        // Fixed by BaseConfig and not settable here.
        return BaseConfig.LOGIN_BASE_URL;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public EnvConfig getEnvConfig() {
        return envConfig;
    }
}

package cn.norvavio.yunkit;

/**
 * Version of this client library, sent in the X-Sdk-Ver header and the User-Agent.
 */
public class SdkVersion {

    /**
     * Changing this changes the X-Sdk-Ver header and User-Agent of every request.
     */
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}

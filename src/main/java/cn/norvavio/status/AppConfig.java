/*
 * Singleton created eagerly whose getters return fixed values: isEnabled is always true and the
 * network type is always Wired.
 */
package cn.norvavio.status;

public class AppConfig {
    private static AppConfig instance;

    static {
        instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public boolean isEnabled(){
        return true;
    }

    public String getNetworkType(){
        return "Wired";
    }
}

/*
 * Singleton switch whose isEnabled returns true for every domain, so the resolver always uses the
 * proxy list.
 */
package cn.norvavio.dns;

public class HostSwitch {
    static private HostSwitch instance = new HostSwitch();

    static public HostSwitch getInstance() {
        return instance;
    }

    public boolean isEnabled(String domain) {
        return true;
    }
}

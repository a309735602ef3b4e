/*
 * Fallback proxy list that fills itself with fixed host:port entries; the base class then shuffles
 * them and schedules a reset one day later.
 */
package cn.norvavio.dns;

import java.util.Arrays;
import java.util.Timer;

public class DefaultProxyList extends ProxyListBase {

    private static final String[] DEFAULT_PROXIES = new String[] {
        "203.0.113.11:37070", "203.0.113.12:37070", "203.0.113.13:37070", "203.0.113.14:37070", "203.0.113.15:37070", "203.0.113.16:37070"
    };

    public DefaultProxyList() {
        this.proxies.addAll(Arrays.asList(DEFAULT_PROXIES));
        super.initialize();
    }

    @Override
    protected void scheduleRefresh() {
        timer = new Timer();
        // The one-day delay works out to 86,400,000 ms; when it fires, the task empties the proxy
        // list so the resolver builds it again.
        timer.schedule(new DefaultProxyRefreshTask(this), 24 * 3600 * 1000);
    }
}

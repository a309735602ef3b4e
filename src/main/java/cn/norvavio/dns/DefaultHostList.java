/*
 * Fallback host list that puts the same built-in addresses into both the wifi and the mobile list.
 * The base class then shuffles them, places the domain first and schedules a one-day clear.
 */
package cn.norvavio.dns;

import java.util.Arrays;
import java.util.Timer;

public class DefaultHostList extends HostListCache {

    private static final String[] DEFAULT_IPS = new String[] {
        "203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4",
        "203.0.113.5", "203.0.113.6",
    };

    public DefaultHostList(String domain) {
        this.wifiHosts.addAll(Arrays.asList(DEFAULT_IPS));
        this.mobileHosts.addAll(Arrays.asList(DEFAULT_IPS));
        super.initialize(domain);
    }

    @Override
    protected void scheduleRefresh() {
        timer = new Timer();
        // 24*3600*1000 = 86,400,000 ms, which is one day and fits in an int, before the task
        // empties this list.
        timer.schedule(new DefaultHostRefreshTask(this), 24 * 3600 * 1000);
    }
}

/*
 * Host list whose refresh delay comes from the DNS record's ttl in seconds rather than a fixed
 * day.
 */
package cn.norvavio.dns;

import java.util.List;
import java.util.Timer;

public class TtlHostList extends HostListCache {

    long ttl;

    public TtlHostList(String domain, List<String> hostList, long ttl) {
        this.wifiHosts.addAll(hostList);
        this.mobileHosts.addAll(hostList);
        // ttl has to be set before initialize, because initialize calls scheduleRefresh, which
        // reads it.
        this.ttl = ttl;
        super.initialize(domain);
    }

    @Override
    protected void scheduleRefresh() {
        timer = new Timer();
        // Example: a ttl of 300 fires the reset after 300,000 ms.
        timer.schedule(new TtlHostRefreshTask(this), ttl * 1000);
    }

}

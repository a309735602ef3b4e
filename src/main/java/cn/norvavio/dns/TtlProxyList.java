/*
 * Proxy list built from DNS record entries, keeping only those that contain ':', and cleared after
 * ttl seconds.
 */
package cn.norvavio.dns;

import java.util.List;
import java.util.Timer;

public class TtlProxyList extends ProxyListBase {
    long ttl;

    public TtlProxyList(List<String> hostList, long ttl) {
    	for (String proxy: hostList) {
    		if (proxy.contains(":")) {
    			this.proxies.add(proxy);
    		}
    	}
        // Set before initialize, because scheduleRefresh reads ttl; for example, ttl 120 gives a
        // 120,000 ms delay.
        this.ttl = ttl;
        super.initialize();
    }

    @Override
    protected void scheduleRefresh() {
        timer = new Timer();
        timer.schedule(new TtlProxyRefreshTask(this), ttl * 1000);
    }

}

/*
 * Proxy list built from a given list of entries, shuffled by the base class and cleared after one
 * day.
 */
package cn.norvavio.dns;

import java.util.List;
import java.util.Timer;

public class ListProxyList extends ProxyListBase {

    public ListProxyList(List<String> hostList) {
        this.proxies.addAll(hostList);
        super.initialize();
    }

    @Override
    protected void scheduleRefresh() {
        timer = new Timer();
        // The delay is 86,400,000 ms, or one day.
        timer.schedule(new ListProxyRefreshTask(this), 24 * 3600 * 1000);
    }
}

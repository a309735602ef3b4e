/*
 * Host list built from a given address list, copied into both the wifi and mobile lists, and
 * cleared after one day.
 */
package cn.norvavio.dns;

import java.util.List;
import java.util.Timer;

public class ListHostList extends HostListCache {

    public ListHostList(String domain, List<String> hostList) {
        this.wifiHosts.addAll(hostList);
        this.mobileHosts.addAll(hostList);
        super.initialize(domain);
    }

    @Override
    protected void scheduleRefresh() {
        timer = new Timer();
        // 24*3600*1000 = 86,400,000 ms, which is one day.
        timer.schedule(new ListHostRefreshTask(this), 24 * 3600 * 1000);
    }
}

/*
 * Timer task that empties its TtlProxyList through reset once the ttl has passed, so the next
 * resolve rebuilds it.
 */
package cn.norvavio.dns;

import java.util.TimerTask;

class TtlProxyRefreshTask extends TimerTask {

    final TtlProxyList owner;

    TtlProxyRefreshTask(TtlProxyList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}

/*
 * Timer task that empties its ListProxyList through reset, so the next resolve rebuilds it.
 */
package cn.norvavio.dns;

import java.util.TimerTask;

class ListProxyRefreshTask extends TimerTask {

    final ListProxyList owner;

    ListProxyRefreshTask(ListProxyList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}

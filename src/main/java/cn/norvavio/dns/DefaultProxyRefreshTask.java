/*
 * Timer task that calls reset on its DefaultProxyList, clearing its proxies and cancelling its
 * timer, so the next resolve rebuilds it.
 */
package cn.norvavio.dns;

import java.util.TimerTask;

class DefaultProxyRefreshTask extends TimerTask {

    final DefaultProxyList owner;

    DefaultProxyRefreshTask(DefaultProxyList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}

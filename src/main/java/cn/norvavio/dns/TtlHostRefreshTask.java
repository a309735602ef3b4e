/*
 * Timer task that empties its TtlHostList through reset once the ttl has passed, so the next
 * resolve rebuilds it.
 */
package cn.norvavio.dns;

import java.util.TimerTask;

class TtlHostRefreshTask extends TimerTask {

    final TtlHostList owner;

    TtlHostRefreshTask(TtlHostList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}

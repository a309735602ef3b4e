/*
 * Timer task that empties its ListHostList through reset, so the next resolve rebuilds it.
 */
package cn.norvavio.dns;

import java.util.TimerTask;

class ListHostRefreshTask extends TimerTask {

    final ListHostList owner;

    ListHostRefreshTask(ListHostList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}

/*
 * Timer task that calls reset on its DefaultHostList when it fires, which leaves the list empty so
 * the resolver builds it again.
 */
package cn.norvavio.dns;

import java.util.TimerTask;

class DefaultHostRefreshTask extends TimerTask {

    final DefaultHostList owner;

    DefaultHostRefreshTask(DefaultHostList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}

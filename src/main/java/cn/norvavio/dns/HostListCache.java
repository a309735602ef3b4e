/*
 * Base for per-domain host lists, holding separate ordered lists for wifi and mobile. A subclass
 * fills both lists in its constructor and then calls initialize, which shuffles each list, puts
 * the domain name first and asks the subclass to schedule a refresh. getHosts returns the first
 * entries, reportSuccess moves a host to the front, reportFailure moves it to the back, and reset
 * clears everything so isEmpty tells the resolver to rebuild.
 */
package cn.norvavio.dns;

import cn.norvavio.yunkit.exception.YunException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public abstract class HostListCache {
    /**
     * Order is preference: index 0 is tried first. These are LinkedLists because hosts are often
     * removed and re-inserted at either end.
     */
    protected List<String> wifiHosts;
    protected List<String> mobileHosts;
    protected String domain;
    protected Timer timer;

    public HostListCache() {
        wifiHosts = new LinkedList<String>();
        mobileHosts = new LinkedList<String>();
        // Placeholder until initialize replaces it with the real domain.
        this.domain = "cloud.example";
    }

    /**
     * Takes up to count entries from the front and, when the domain is missing and more than one
     * entry was taken, swaps the last one for the domain. Example: [a,b,d,c] with count 2 gives
     * [a,d]; count 1 gives [a]; zero or a negative count gives an empty list.
     */
    private synchronized List<String> pickHosts(List<String> list, int count, String domain) {
        List<String> result = new ArrayList<String>();
        result.addAll(list.subList(0, Math.max(0, Math.min(count, list.size()))));
        if (!result.contains(domain) && result.size() > 1) {
            result.remove(result.size() - 1);
            result.add(domain);
        }
        return result;
    }

    /**
     * Does nothing on an empty list or a null host. remove drops only the first match before the
     * host is put back at the front on success or at the end on failure.
     */
    private synchronized void moveHost(List<String> list, String host, boolean success) {
        if (list == null || list.size() == 0 || host == null) {
            return;
        }

        list.remove(host);
        if (success) {
            list.add(0, host);
        } else {
            list.add(host);
        }
    }

    /**
     * A domain other than this list's own comes back unchanged as a one-element list.
     */
    public synchronized List<String>
    getHosts(String domain, int count, boolean isWifi) {
        if (this.domain.equals(domain)) {
            if (isWifi) {
                return pickHosts(wifiHosts, count, domain);
            } else {
                return pickHosts(mobileHosts, count, domain);
            }
        }
        return Arrays.asList(domain);
    }

    /**
     * Must run after the lists are filled, because it shuffles them. Placing the domain first
     * after shuffling makes it the first choice, and scheduleRefresh reads subclass fields, so
     * those must already be set.
     */
    protected void initialize(String domain) {
        this.domain = domain;
        Collections.shuffle(wifiHosts);
        wifiHosts.add(0, this.domain);
        Collections.shuffle(mobileHosts);
        mobileHosts.add(0, this.domain);
        scheduleRefresh();
    }

    protected abstract void scheduleRefresh();

    /**
     * If isWifi is true but the wifi list lacks the host, the mobile list is checked instead.
     */
    public synchronized void reportFailure(String domain, String host, YunException e, boolean isWifi) {
        if (this.domain.equals(domain)) {
            if (isWifi && wifiHosts.contains(host)) {
                moveHost(wifiHosts, host, false);
            } else if (mobileHosts.contains(host)) {
                moveHost(mobileHosts, host, false);
            }
        }
    }

    /**
     * Only the wifi list is checked; both lists are filled and cleared together here.
     */
    public synchronized boolean isEmpty() {
        return wifiHosts.size() == 0;
    }

    public synchronized void reportSuccess(String domain, String host, boolean isWifi) {
        if (this.domain.equals(domain)) {
            if (isWifi && wifiHosts.contains(host)) {
                moveHost(wifiHosts, host, true);
            } else if (mobileHosts.contains(host)) {
                moveHost(mobileHosts, host, true);
            }
        }
    }

    /**
     * Called from a refresh task on the timer thread. Cancelling the timer ends that thread once
     * the task returns.
     */
    synchronized void reset() {
        wifiHosts.clear();
        mobileHosts.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

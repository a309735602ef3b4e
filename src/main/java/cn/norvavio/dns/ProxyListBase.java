/*
 * Base for the relay proxy list: one ordered list of host:port entries with no wifi or mobile
 * split. A subclass fills proxies and then calls initialize, which shuffles them and schedules the
 * subclass's refresh. getProxies hands out entries from both ends, success moves an entry to the
 * front, failure moves it to the back, and reset empties the list so the resolver rebuilds it.
 */
package cn.norvavio.dns;

import cn.norvavio.yunkit.exception.YunException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public abstract class ProxyListBase {
    protected List<String> proxies;
    protected Timer timer;

    public ProxyListBase() {
        proxies = new LinkedList<String>();
    }

    /**
     * When there are at least two proxies and count is above one, takes up to count-1 proxies from
     * the front and appends the last one; otherwise takes up to count from the front. Example:
     * [p,q,r,s], count 3 gives [p,q,s].
     */
    private synchronized List<String> pickProxies(List<String> list, int count) {
        List<String> result = new ArrayList<String>();
        // When count exceeds the size, the front part is capped: [p,q] with count 5 gives [p] plus
        // q, which is [p,q]. Count 1 gives just the first entry, and zero gives an empty list.
        result.addAll(list.subList(0, Math.max(0, Math.min(count, list.size()) - (list.size() > 1 && count > 1 ? 1 : 0))));
        if (list.size() > 1 && count > 1) {
            result.add(list.get(list.size() - 1));
        }
        return result;
    }

    /**
     * Does nothing on an empty list or a null host. Only the first match is removed before the
     * host is re-inserted at the front on success or at the end on failure.
     */
    private synchronized void moveProxy(List<String> list, String host, boolean success) {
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
     * Any domain other than the relay domain comes back unchanged as a one-element list.
     */
    public synchronized List<String>
    getProxies(String domain, int count) {
        if ("relay.example".equals(domain)) {
            return pickProxies(proxies, count);
        }
        return Arrays.asList(domain);
    }

    /**
     * Unlike the host lists, no domain entry is added; the list holds only proxies.
     */
    protected void initialize() {
        Collections.shuffle(proxies);
        scheduleRefresh();
    }

    protected abstract void scheduleRefresh();

    public synchronized void markProxySuccess(String domain, String host) {
        if ("relay.example".equals(domain) && proxies.contains(host)) {
            moveProxy(proxies, host, true);
        }

    }

    /**
     * A host not already in the list is ignored, so a report cannot add new entries.
     */
    public synchronized void markProxyFailure(String domain, String host, YunException e) {
        if (! "relay.example".equals(domain)) {
            return;
        }
        if (! proxies.contains(host)) {
            return;
        }

        moveProxy(proxies, host, false);
    }

    public synchronized boolean isEmpty() {
        return proxies.size() == 0;
    }

    /**
     * Called from a refresh task on the timer thread. Afterwards isEmpty is true, and cancelling
     * the timer stops further runs.
     */
    synchronized void reset() {
        proxies.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}

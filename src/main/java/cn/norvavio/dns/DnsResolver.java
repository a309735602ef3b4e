/*
 * Maps a domain to an ordered list of addresses to try, with one host list each for the cloud and
 * login domains and one proxy list for the relay domain; other domains, or a disabled config,
 * resolve to themselves. Each list is built on demand from the disk cache, then DnsClient's record
 * lookup, then its fallback IP list, and last built-in defaults. A list's timer later empties it,
 * so the next resolve sees isEmpty and rebuilds it. markHostSuccess and markHostFailure reorder
 * the matching list, and all public entry points lock on the class.
 */
package cn.norvavio.dns;

import cn.norvavio.status.AppConfig;
import cn.norvavio.yunkit.YunConfig;
import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsResolver {

    /**
     * One list per special domain. Each is null until its first refresh and is replaced as a whole
     * on every later refresh.
     */
    private static HostListCache accountHostList = null;
    private static HostListCache qingHostList = null;
    private static ProxyListBase proxyHostList = null;

    static Map<String, String> hostCache;

    static {
        hostCache = new HashMap<String, String>();
    }

    /**
     * Reads a file named after the domain, from the accessId directory or from the system temp
     * directory when accessId is null. Returns null when the file is missing or empty, the JSON
     * does not parse, ip is null, no time is left, or anything throws.
     */
    private static DnsRecord readCache(String domain) {
        DnsRecord result = null;
        try {
            File cacheFile;
            if (YunConfig.getInstance().accessId != null) {
                cacheFile = new File(YunConfig.getInstance().accessId, domain);
            } else {
            	cacheFile = new File(System.getProperty("java.io.tmpdir"), domain);
            }
            if (cacheFile != null && cacheFile.length() > 0) {
                String json = IoUtils.readFile(cacheFile.getPath());
                result = DnsRecord.parse(json);

            	if (result != null && result.ip != null) {
                    // the cached ttl is an absolute expiry time in ms; turn it back into remaining seconds
                    result.ttl = (result.ttl - System.currentTimeMillis()) / 1000;
                    // Integer division rounds down, so a record with under 1000 ms left gives 0
                    // and counts as expired. Example: an expiry 300,500 ms ahead yields ttl 300.
                    if (result.ttl > 0) {
		                return result;
                    }

            	}
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * nRetry is used as the number of addresses wanted. A special domain's list is rebuilt first
     * when it is null or has been emptied by its refresh timer.
     */
    public static synchronized List<String>
    resolve(String domain, int nRetry) {
        // With resolution switched off, every domain maps to itself.
        if (!YunConfig.getInstance().enabled) {
            return Arrays.asList(domain);
        }

        List<String> hosts = null;
        if ("cloud.example".equals(domain)) {
            if (qingHostList == null || qingHostList.isEmpty()) {
                refreshQingHosts();
            }
            // A network type equal to WIFI in any letter case selects the wifi list; any other
            // value, including null, selects the mobile list.
            hosts = qingHostList.getHosts(domain, nRetry, "WIFI".equalsIgnoreCase(AppConfig.getInstance().getNetworkType()));

        } else if ("login.example".equals(domain)) {
            if (accountHostList == null || accountHostList.isEmpty()) {
                refreshAccountHosts();
            }
            hosts = accountHostList.getHosts(domain, nRetry, "WIFI".equalsIgnoreCase(AppConfig.getInstance().getNetworkType()));
        } else if ("relay.example".equals(domain) ) {
            // When the switch turns the relay domain off, an empty list is returned, not even the
            // domain itself.
            if (!HostSwitch.getInstance().isEnabled(domain)) {
                hosts = new ArrayList<String>();
            } else {
                if (proxyHostList == null || proxyHostList.isEmpty()) {
                    refreshProxyHosts();
                }
                hosts = proxyHostList.getProxies(domain, nRetry);
            }
        } else {
            // Any domain that is not special comes back unchanged as a one-element list.
            hosts = Arrays.asList(domain);
        }
        return hosts;
    }

    /**
     * Builds the cloud list from the first source that gives a non-empty ip: the disk cache, then
     * a fresh DNS record, then DnsClient's IP list, and otherwise the built-in defaults.
     */
    public static synchronized void refreshQingHosts() {
        DnsRecord response = readCache("cloud.example");
        if (response != null && response.ip != null && response.ip.length() > 0) {
            // An ip such as "a;b" becomes [a, b]; the ttl here is already the remaining seconds
            // computed by readCache.
            qingHostList = new TtlHostList("cloud.example",  Arrays.asList(response.ip.split(";")), response.ttl);
        } else {
            response = DnsClient.fetchDnsRecords("cloud.example");
            if (response != null && response.ip != null && response.ip.length() > 0) {
                qingHostList = new TtlHostList("cloud.example",  Arrays.asList(response.ip.split(";")), response.ttl);
                // writeCache overwrites response.ttl with an absolute time, so the list has to be
                // built from the seconds value before this call.
                writeCache("cloud.example", response);
            } else {
                // Only the ips part of the fallback response feeds host lists. The list built from
                // it has no ttl and refreshes after one day.
                DnsResponse backupState = DnsClient.fetchIpList();
                if ( backupState != null && backupState.ips != null && backupState.ips.size() > 0 ) {
                    qingHostList = new ListHostList("cloud.example", backupState.ips);
                } else {
                    qingHostList = new DefaultHostList("cloud.example");
                }
            }
        }

    }

    /**
     * Writes the record as JSON to the path that readCache reads. Errors are swallowed, so a
     * failed write only means the next refresh asks the network again.
     */
    private static void writeCache(String domain, DnsRecord response) {
        try {
            File cacheFile;
            if (YunConfig.getInstance().accessId != null) {
                File workDir = new File(YunConfig.getInstance().accessId);
                // The accessId directory is created on demand so that opening the file below can
                // succeed.
                if (!workDir.exists()) {
                    workDir.mkdirs();
                }
                cacheFile = new File(YunConfig.getInstance().accessId, domain);
            } else {
            	cacheFile = new File(System.getProperty("java.io.tmpdir"), domain);
            }

            // store the ttl as an absolute expiry time in ms
            response.ttl = 1000 * response.ttl + System.currentTimeMillis();
            // Example: a ttl of 600 s at time N is stored as N + 600,000. The record passed in is
            // changed in place.
            OutputStreamWriter outputStream = new OutputStreamWriter(new FileOutputStream(cacheFile), "UTF-8");
            PrintWriter printer = new PrintWriter(outputStream);
            printer.println(response.toString());
            printer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Moves host to the front of the matching domain's list. Nothing happens when that list has
     * not been built yet or the domain is not special.
     */
    public static synchronized void
    markHostSuccess(String domain, String host) {
        if (qingHostList != null && "cloud.example".equals(domain)) {
            qingHostList.reportSuccess(domain, host, "WIFI".equalsIgnoreCase(AppConfig.getInstance().getNetworkType()));
        } else if (accountHostList != null && "login.example".equals(domain)) {
            accountHostList.reportSuccess(domain, host, "WIFI".equalsIgnoreCase(AppConfig.getInstance().getNetworkType()));
        } else if (proxyHostList != null && "relay.example".equals(domain)) {
            proxyHostList.markProxySuccess(domain, host);
        }
    }

    /**
     * Moves host to the back of the matching list, but only when e.isResultEmpty() is true; any
     * other exception leaves the order as it is.
     */
    public static synchronized void markHostFailure(String domain, String host, YunException e) {
        if (! e.isResultEmpty()) {
            return;
        }

        if (qingHostList != null && "cloud.example".equals(domain)) {
            qingHostList.reportFailure(domain, host, e, "WIFI".equalsIgnoreCase(AppConfig.getInstance().getNetworkType()));
        } else if (accountHostList != null && "login.example".equals(domain)) {
            accountHostList.reportFailure(domain, host, e, "WIFI".equalsIgnoreCase(AppConfig.getInstance().getNetworkType()));
        } else if (proxyHostList != null && "relay.example".equals(domain)) {
            proxyHostList.markProxyFailure(domain, host, e);
        }
    }

    /**
     * Same source order as refreshQingHosts, applied to the login domain and its own cache file.
     */
    public static synchronized void refreshAccountHosts() {
        DnsRecord response = readCache("login.example");
        if (response != null && response.ip != null && response.ip.length() > 0) {
            accountHostList = new TtlHostList("login.example", Arrays.asList(response.ip.split(";")), response.ttl);
        } else {
            response = DnsClient.fetchDnsRecords("login.example");
            if (response != null && response.ip != null && response.ip.length() > 0) {
            	accountHostList = new TtlHostList("login.example", Arrays.asList(response.ip.split(";")), response.ttl);
            	writeCache("login.example", response);
            } else {
            	DnsResponse backupState = DnsClient.fetchIpList();
                if ( backupState != null && backupState.ips != null && backupState.ips.size() > 0 ) {
                	accountHostList = new ListHostList("login.example", backupState.ips);
                } else {
                	accountHostList = new DefaultHostList("login.example");
                }
            }
        }
    }

    private static synchronized void refreshProxyHosts() {
        // The relay list uses a cache file name different from the domain passed to
        // fetchDnsRecords; reads and writes both use that same file name.
        DnsRecord response = readCache("relaydns.example");
        if (response != null && response.ip != null && response.ip.length() > 0) {
            proxyHostList = new TtlProxyList(Arrays.asList(response.ip.split(";")), response.ttl);
        } else {
            response = DnsClient.fetchDnsRecords("relay.example");
            if (response != null && response.ip != null && response.ip.length() > 0) {
                proxyHostList = new TtlProxyList(Arrays.asList(response.ip.split(";")), response.ttl);
                writeCache("relaydns.example", response);
            } else {
                DnsResponse backupState = DnsClient.fetchIpList();
                // Here the fallback uses the proxies part, whose entries DnsResponse has already
                // limited to ones containing ':'.
                if ( backupState != null && backupState.proxies != null && backupState.proxies.size() > 0 ) {
                    proxyHostList = new ListProxyList(backupState.proxies);
                } else {
                    proxyHostList = new DefaultProxyList();
                }
            }
        }
    }


}

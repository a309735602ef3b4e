/*
 * Builds host-list tasks from a URI. It extracts the host, resolves it through DnsResolver with a
 * type code, and wraps the resulting list in a MultiPathTask named after that host.
 */
package cn.norvavio.yunkit.api.task;

import cn.norvavio.dns.DnsResolver;
import cn.norvavio.http.ServerUrl;

import java.util.List;

public class TaskFactory {

    public static Task create(String uri) {
        return createWithType(uri, 2);
    }

    public static Task createWithType(String uri, int type) {
        String baseUrl = ServerUrl.extractHost(uri);
        List<String> items = DnsResolver.resolve(baseUrl, type);
        // This holds only when assertions are enabled. An empty list otherwise makes items.get(0)
        // throw IndexOutOfBoundsException.
        assert items.size() >= 1;
        return new MultiPathTask(baseUrl, items.get(0), items);
    }

    public static Task createLight(String uri) {
        // This differs from create only in the type passed to DnsResolver: 6 here instead of 2.
        return createWithType(uri, 6);
    }
}

/*
 * Fetches text from the configured HTTPDNS server and hands it to the record parsers. Both public
 * calls build a path, read the body through get, and parse only when get returned text. An
 * IOException from opening or reading the connection becomes a null result, so callers also see
 * null when no server is set or the status is not 200.
 */
package cn.norvavio.dns;

import cn.norvavio.note.base.BaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the HTTPDNS server at BaseConfig.dnsServerUrl. Paths and answers:
 * GET /dns/resolve?domain=D gives [{"domain":"D","ip":"a;b","ttl":seconds}];
 * GET /dns/iplist gives {"ips":[...],"proxy":["host:port",...],"proxy_ips":[...]}.
 * With no server set, or on any error, both return null and DnsResolver falls back.
 */
public class DnsClient {

    public static DnsRecord fetchDnsRecords(String domain) {
        try {
            // The domain is URL-encoded so characters such as a space or '&' cannot break the
            // query string; e.g. "a b.cn" is sent as "a+b.cn".
            String body = get("/dns/resolve?domain=" + URLEncoder.encode(domain, "utf-8"));
            return body == null ? null : DnsRecord.parse(body);
        } catch (IOException e) {
            return null;
        }
    }

    public static DnsResponse fetchIpList() {
        try {
            String body = get("/dns/iplist");
            return body == null ? null : DnsResponse.parse(body);
        } catch (IOException e) {
            return null;
        }
    }

    private static String get(String path) throws IOException {
        String server = BaseConfig.dnsServerUrl;
        // An empty URL turns HTTPDNS off: no connection is opened.
        if (server.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        // Both limits are 10 s, the same as the shared HTTP client's timeouts.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 gives null, so an error page is never parsed as a record.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            // The whole answer is buffered before decoding, so a UTF-8 character split across two
            // 1 KB reads still decodes correctly.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("utf-8");
        } finally {
            // This runs whether the read succeeds, throws or returns early.
            connection.disconnect();
        }
    }
}

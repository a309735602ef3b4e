/*
 * Record of a domain, its ip string and a ttl. parse reads the first object of a JSON array, and
 * toString writes that same array shape, so a record written to a cache file can be read back.
 */
package cn.norvavio.dns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsRecord {
    public String domain;
    public String ip;
    public long ttl;

    public DnsRecord() {
    }

    public DnsRecord(String domain, String ip, long ttl) {
        this.domain = domain;
        this.ip = ip;
        this.ttl = ttl;
    }

    /**
     * Returns null on any JSONException, including an empty array or a missing domain, ip or ttl
     * key. The ip string may join several addresses with ';'.
     */
    public static DnsRecord parse(String payload) {
        DnsRecord response = null;
        try {
            JSONArray array = new JSONArray(payload);
            JSONObject jsonResult = (JSONObject) array.get(0);
            response = new DnsRecord(jsonResult.getString("domain"),
                    jsonResult.getString("ip"),
                    jsonResult.getLong("ttl"));
        } catch (JSONException e) {
        }

        return response;
    }

    @Override
    public String toString() {
        // Quotes are not escaped, so the output is valid JSON only while ip and domain contain
        // none.
        return String.format("[{\"ip\":\"%s\", \"domain\": \"%s\", \"ttl\": %d}]", ip, domain, ttl);
    }
}

/*
 * Parses a JSON object into three string lists: "ips", then "proxy" (only entries containing ':'
 * are kept, as host:port), then "proxy_ips". Parsing runs in that order and stops at the first
 * JSONException. The stack trace is printed and the partly filled response is still returned,
 * never null.
 */
package cn.norvavio.dns;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResponse {

    public List<String> ips = new ArrayList<String>();
    public List<String> proxyIps = new ArrayList<String>();
    public List<String> proxies = new ArrayList<String>();

    public static DnsResponse parse(String payload) {
        DnsResponse response = new DnsResponse();
        try {
            JSONObject jsonResult = new JSONObject(payload);
            JSONArray ips = jsonResult.getJSONArray("ips");
            for (int i = 0; i < ips.length(); ++i) {
                String ip = (String)ips.get(i);
                response.ips.add(ip);
            }

            // Because arrays are read in order, a missing "proxy" key also leaves proxyIps empty,
            // even when "proxy_ips" is present.
            JSONArray proxies = jsonResult.getJSONArray("proxy");
            for (int i = 0; i < proxies.length(); ++i) {
            	String proxy = (String)proxies.get(i);
            	if (proxy.contains(":")) {
            		response.proxies.add(proxy);
            	}
            }

            JSONArray proxyips = jsonResult.getJSONArray("proxy_ips");
            for (int i = 0; i < proxyips.length(); ++i) {
                // A non-string element makes this cast throw ClassCastException, which is not
                // caught here.
                String ip = (String)proxyips.get(i);
                response.proxyIps.add(ip);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }
}

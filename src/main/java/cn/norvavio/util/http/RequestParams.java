/*
 * Collects request parameters in a HashMap seeded with "ua"="1", rendering them as JSON via Gson
 * for request bodies or as a URL-encoded query for GETs.
 */
package cn.norvavio.util.http;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private static Gson GSON = new Gson();
    private Map<String, Object> params;

    public RequestParams() {
        this.params = new HashMap<String, Object>();
        this.params.put("ua", "1");
    }

    /**
     * Returns this so calls chain; a later put with the same key replaces the earlier value,
     * including the seeded "ua".
     */
    public RequestParams put(String key, Object value) {
        try {
            this.params.put(key, value);
            return this;
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad param, key=" + key + " value=" + value);
        }
    }

    /**
     * The params as a URL query, e.g. "prefix=thumbnail&ua=1", names and values URL-encoded.
     */
    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        try {
            // HashMap iteration order is unspecified, so the parameter order in the query is not
            // fixed; a null value is written as the text "null".
            for (Map.Entry<String, Object> param : this.params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), "utf-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "utf-8"));
            }
        } catch (UnsupportedEncodingException impossible) {
            // Every Java platform must support UTF-8, so this branch cannot be reached.
            throw new AssertionError(impossible);
        }
        return query.toString();
    }

    @Override
    public String toString() {
        return GSON.toJson(this.params);
    }
}

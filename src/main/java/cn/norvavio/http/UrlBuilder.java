/*
 * Assembles a URL from a base, an optional path and query parameters in insertion order; names and
 * values are appended as given, with no percent-encoding, and duplicate names are all kept.
 */
package cn.norvavio.http;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yunkit.util.CommonUtils;

public class UrlBuilder {
    private String baseUrl;
    private List<String> names;
    private List<String> values;
    private String path;

    public UrlBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public UrlBuilder() {
        names = new ArrayList<>();
        values = new ArrayList<>();
    }

    public UrlBuilder addParam(String key, String value) {
        names.add(key);
        values.add(value);
        return this;
    }

    public String build() {
        String tUrl = baseUrl;
        if (tUrl.endsWith("/")) {
            tUrl = tUrl.substring(0, tUrl.lastIndexOf("/"));
        }
        return tUrl + buildQuery();
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public String buildQuery() {
        String res = "";
        // With neither path nor params the result is empty; params alone give /?a=1, and a leading
        // slash on the path is removed so it is not doubled.
        if (!CommonUtils.isEmpty(path) || !names.isEmpty()) {
            res = "/";
            if (path != null && !path.isEmpty()) {
                res = "/" + (path.startsWith("/") ? path.substring(1) : path);
            }
            for (int i = 0; i < names.size(); i++) {
                res += i == 0 ? "?" : "&";
                res = res + names.get(i) + "=" + values.get(i);
            }
        }
        return res;
    }
}

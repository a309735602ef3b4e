/*
 * Base for objects holding a URL string, with helpers that find or replace the host by regular
 * expression rather than by parsing the URL.
 */
package cn.norvavio.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ServerUrl {
    /**
     * URL地址
     */
    protected String url;

    /**
     * 请求匹配复杂的URL模式
     */
    private static final Pattern URL_PATTERN = Pattern.compile("(?<=//|)((\\w|-)+\\.)+\\w+");

    /**
     * 替换URL中的Host
     * @param url
     * @param newHost
     */
    public static String replaceHost(String url, String newHost) {
        return URL_PATTERN.matcher(url).replaceFirst(newHost);
    }

    /**
     * 提取HOST
     * @param url url
     * @return HOST
     */
    public static String extractHost(String url) {
        // Gives an empty string, never null, for null, empty or unmatched input.
        String host = "";
        if (url != null && !url.isEmpty()) {
            Matcher m = URL_PATTERN.matcher(url);
            if (m.find()) {
                host = m.group();
            }
        }
        return host;
    }

    public void setHost(String host) {
        if (url != null && host != null) {
            this.url = replaceHost(this.url, host);
        }
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Checks that UrlBuilder joins a base ending in a slash with a path starting with one, and appends
 * the parameters in the order they were added.
 */
package cn.norvavio.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlBuilderTest {

    @Test
    public void joinsBasePathAndParams() {
        String url = new UrlBuilder().setBaseUrl("https://account.example/").setPath("/api/v3/authed/users")
                .addParam("ssid", "s1").addParam("lang", "zh").build();

        assertEquals("https://account.example/api/v3/authed/users?ssid=s1&lang=zh", url);
    }
}

/*
 * Synchronous HTTP helpers over one shared OkHttpClient with a 10-second connect timeout. Each
 * call logs the URL through LogManager, copies any headers into a Request.Builder, runs the
 * request on the calling thread and wraps the result in HttpResponse2, which reads the whole body.
 * POST and PATCH bodies are RequestParams serialized to JSON; the GET overload with params moves
 * them into the query string.
 */
package cn.norvavio.util.http;

import cn.norvavio.util.log.LogManager;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpClient2 {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared by all calls so OkHttp can reuse connections; the timeout is set once in the static
     * block below, before any request can run.
     */
    private static OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
    }

    public static HttpResponse2 postJson(String url, RequestParams params) throws IOException {
        // The JSON text goes to the access log, where LogManager keeps it only when detailed
        // logging is on.
        LogManager.getInstance().logAccess(url, params.toString());
        RequestBody body = RequestBody.create(JSON_TYPE, params.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        Response response = HttpClient2.client.newCall(request).execute();
        return new HttpResponse2(response);
    }

    public static HttpResponse2 delete2(String url, String path, Map<String, String> headers) throws IOException {
        LogManager.getInstance().logAccess(url, path);
        Request.Builder reqBuilder = new Request.Builder();
        // headers must be non-null here and in get2 and post2, which iterate it without a check;
        // patch2 alone accepts null.
        for (String name : headers.keySet()) {
            reqBuilder.addHeader(name, headers.get(name));
        }
        // path is appended to url with no separator added, so one of them must supply the '/'.
        Request request = reqBuilder.url(url + path).delete().build();
        Response response = HttpClient2.client.newCall(request).execute();
        return new HttpResponse2(response);
    }

    public static HttpResponse2 get2(String url, Map<String, String> headers) throws IOException {
        LogManager.getInstance().logAccess(url, "");
        Request.Builder reqBuilder = new Request.Builder();
        for (String name : headers.keySet()) {
            reqBuilder.addHeader(name, headers.get(name));
        }
        Request request = reqBuilder.url(url).get().build();
        Response response = HttpClient2.client.newCall(request).execute();
        return new HttpResponse2(response);
    }

    /**
     * GET with the params in the query string, since a GET carries no body.
     */
    public static HttpResponse2 get2(String url, RequestParams params) throws IOException {
        String query = params.toQueryString();
        // Joins with '&' when the url already has a query, else with '?', and leaves the url
        // unchanged when the query is empty; e.g. url "x?a=1" with query "ua=1" becomes
        // "x?a=1&ua=1".
        return get2(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query,
                new HashMap<String, String>());
    }

    public static HttpResponse2 post2(String url, Map<String, String> headers, RequestParams params) throws IOException {
        // An empty header map goes to postJson, which sends the same JSON body without extra
        // headers.
        if (headers.isEmpty()) {
            return postJson(url, params);
        } else {
            LogManager.getInstance().logAccess(url, params.toString());
            Request.Builder reqBuilder = new Request.Builder();
            for (String name : headers.keySet()) {
                reqBuilder.addHeader(name, headers.get(name));
            }
            RequestBody body = RequestBody.create(JSON_TYPE, params.toString());
            Request request = reqBuilder.url(url).post(body).build();
            Response response = HttpClient2.client.newCall(request).execute();
            return new HttpResponse2(response);
        }
    }

    public static HttpResponse2 patch2(String url, Map<String, String> headers, RequestParams params) throws IOException {
        LogManager.getInstance().logAccess(url, params.toString());
        RequestBody body = RequestBody.create(JSON_TYPE, params.toString());
        Request.Builder reqBuilder = new Request.Builder();
        if (headers != null && headers.size() > 0) {
            for (String name : headers.keySet()) {
                reqBuilder.addHeader(name, headers.get(name));
            }
        }
        Request request = reqBuilder.url(url).patch(body).build();
        Response response = HttpClient2.client.newCall(request).execute();
        return new HttpResponse2(response);
    }
}

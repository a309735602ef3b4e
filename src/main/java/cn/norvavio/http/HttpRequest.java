/*
 * Builds and sends one HTTP request through a single shared Apache HttpClient, following redirects
 * by hand and keeping enough state to describe the exchange in logs. A caller sets the URL (held
 * by ServerUrl), adds headers, then picks a method with get, post, put or delete, which creates
 * the underlying request object. execute needs one of those to have run first, because it copies
 * the stored headers onto that object, applies the timeouts and loops over 301/302 answers. The
 * final response is wrapped in Response2 and its status kept, so dump and describe can report the
 * URL chain, the status and the masked headers.
 */
package cn.norvavio.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

import cn.norvavio.yunkit.util.HttpUtils;

/**
 * http请求
 * <p>
 */
public final class HttpRequest extends ServerUrl {

    /* 公用的HTTP客户端 */
    private static HttpClient client = HttpClientFactory.createClient();

    /**
     * Headers live here rather than on the request object, so they outlast a later call to get,
     * post, put or delete that replaces it; execute copies them across and dump prints them.
     */
    private Map<String, String> headers = new HashMap<>(); // 附加头

    /**
     * Null until get, post, put or delete runs, and replaced by each such call.
     */
    private HttpRequestBase request = null; // 请求句柄

    /**
     * Timeouts in milliseconds, written into the request's parameters by execute.
     */
    private int connectTimeout = 10000;

    private int socketTimeout = 10000;

    /**
     * Status of the last completed execute; stays 0 before that, which is what dump prints.
     */
    private int statusCode = 0; // 返回状态码

    /**
     * Must stay declared before startTime, because field initialisers run in order and startTime
     * formats with it.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Time of day this object was built; describe appends it.
     */
    private final String startTime = timeFormat.format(new Date(System.currentTimeMillis())); // 创建时间

    /**
     * Each Location followed by execute, in order, already turned into absolute form when it was
     * relative.
     */
    private final ArrayList<String> redirectUrls = new ArrayList<>(); // 包含重定向的url

    /**
     * A repeated header name keeps only its last value, and names stay case sensitive, which is
     * why execute tries both spellings of Location.
     */
    private Map<String, String> parseHeaders(Header[] headers) {
        Map<String, String> map = new HashMap<String, String>();
        for (Header header : headers) {
            map.put(header.getName(), header.getValue());
        }
        return map;
    }

    /**
     * 将一个headers作为字符串返回，方便日志输出.
     * @param masked 是否部分隐藏.
     * @return
     */
    private String toLogString(boolean masked) {
        // Returned when building the string throws, so a logging call gets this text instead of an
        // exception.
        String res = "{unknown Exception}";
        try {
            if (headers == null || headers.isEmpty())
                res = "{}";
            else {
                StringBuilder sb = new StringBuilder(headers.size() * 28);
                sb.append('{');
                for (Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator(); it
                        .hasNext();) {
                    Map.Entry<String, String> entry = it.next();
                    Object key = entry.getKey();
                    sb.append(key);
                    sb.append('=');
                    Object value = entry.getValue();
                    if (masked && "WPS-Sid".equalsIgnoreCase(key.toString())) {
                        String sid = value.toString();
                        // For this header a 20-character value gives mid 10, keeping characters
                        // 0-4 and 10-19 with five asterisks between; values under 15 characters
                        // are printed whole.
                        if (sid.length() >= 15) {
                            int mid = sid.length() - 10;
                            sid = sid.substring(0, mid - 5) + "*****" + sid.substring(mid);
                        }
                        sb.append(sid);
                    } else if (masked && "Authorization".equalsIgnoreCase(key.toString())) {
                        String sid = value.toString();
                        // With the last colon at index 30, mid is 20, so characters 15-19 are
                        // starred and the ten before the colon stay; with no colon, or a colon
                        // before index 16, the value is printed unchanged.
                        int mid = sid.lastIndexOf(":") - 10;
                        if (mid > 5) {
                            sid = sid.substring(0, mid - 5) + "*****" + sid.substring(mid);
                        }
                        sb.append(sid);
                    } else
                        sb.append(value);

                    // Separator goes only between entries, never after the last.
                    if (it.hasNext()) {
                        sb.append(',').append(' ');
                    }
                }
                sb.append('}');
                res = sb.toString();
            }
        } catch (Exception ignore) {
        }
        return res;
    }

    public static boolean hasProxy() {
        // Reads the shared client, so the answer is the same for every HttpRequest.
        return client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY) != null;
    }

    /**
     * .POST请求 * @param body 请求正文 * @return HTTP请求
     */
    public HttpRequest post(RequestBody2 body) {
        request = new HttpPost(this.url);
        if (body != null){
            // Content-Type goes into the header map and reaches the wire only when execute copies
            // headers; a null body leaves any earlier Content-Type in place.
            headers.put("Content-Type", body.getContentType().toString());
        }
        HttpEntityEnclosingRequestBase e = (HttpEntityEnclosingRequestBase) request;
        // A null body still gets an entity: an empty RequestBody2 yields the two-byte JSON text
        // {}.
        e.setEntity(null == body ? new RequestBody2().toEntity():body.toEntity());
        return this;
    }

    /**
     * 设置URL
     * @param url URL
     * @return HTTP请求
     */
    public HttpRequest setUrl(String url) {
        // Only stores the string; execute sets the request's URI from this field again, so calling
        // this after choosing a method still takes effect.
        this.url = url;
        return this;
    }

    /**
     * 添加一个header
     * @param key 键
     * @param value 值
     * @return HTTP请求
     */
    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * 获取域名
     * @return 域名
     */
    public String getHost() {
        String host = null;
        try {
            URL url1 = new URL(url);
            host = url1.getProtocol() +"://"+ url1.getHost();
        } catch (MalformedURLException ignore) {
        }

        return host;
    }

    /**
     * 解析请求，返回UTF-8的字符串结果
     * @return HTTP描述内容
     */
    public String dump(boolean detail) {
        // Masks the sensitive headers by default.
        return dump(detail, true);
    }

    /**
     * 解析请求，返回UTF-8的字符串结果
     * @param detail 是否输出详细的HTTP请求信息
     * @param maskPassword 是否部分隐藏敏感头域
     * @return HTTP描述内容
     */
    public String dump(boolean detail, boolean maskPassword) {
        StringBuilder tmp = new StringBuilder();
        // Before a method has been chosen the result is an empty string.
        if (request != null) {
            if (detail) {
                tmp.append(String.format(Locale.US, "additional headers: %s\n", toLogString(maskPassword)));
                // The map lookup is case sensitive, so a header stored as Cookie prints as null
                // here.
                tmp.append(String.format(Locale.US, "additional cookies: %s\n", headers.get("cookie")));

                if (request instanceof HttpEntityEnclosingRequestBase) {
                    HttpEntity entity = ((HttpEntityEnclosingRequestBase) request).getEntity();
                    if (entity != null) {
                        tmp.append("body content type: ");
                        Header header = entity.getContentType();
                        if (null != header) tmp.append(header.getValue());
                        tmp.append('\n');
                        tmp.append("body: ");
                        long size = entity.getContentLength();
                        // The body is read back only when the entity can be replayed and its
                        // length is known and between 1 byte and 24 KB, so logging never drains a
                        // streamed or large upload.
                        if (!entity.isRepeatable() || 0 >= size || size > 24 * 1024)
                            tmp.append("<not repeatable>");
                        else{
                            try{
                                // The body is parsed as a JSON object and a top-level password
                                // field removed before printing; a body that is not a JSON object
                                // lands in the catch.
                                JSONObject obj = new JSONObject(HttpUtils.entityToString(entity, "utf-8"));
                                if (obj.has("password"))obj.remove("password");
                                tmp.append(obj.toString());
                            }catch (Exception e){
                                tmp.append("<get body content exception !>");
                            }

                        }
                        tmp.append('\n');
                    }
                }
            }
            if (!redirectUrls.isEmpty()) {
                tmp.append("redirect urls:");
                for (int i = 0, end = redirectUrls.size(); i < end; i++) {
                    tmp.append(redirectUrls.get(i));
                    if (i < end - 1)
                        tmp.append("->");
                }
                tmp.append('\n');
            }
            // Prints 0 if execute has not completed.
            tmp.append(String.format("http status line: %d\n", statusCode));
        }
        return tmp.toString();
    }

    /**
     * 设置读取数据超时
     * @param socketTimeout 读取数据超时
     */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /**
     * 获取
     * @return HTTP请求
     */
    public HttpRequest get() {
        request = new HttpGet(this.url);
        return this;
    }

    /**
     * 发送PUT请求
     * @param body 请求正文
     * @return HTTP请求
     */
    public HttpRequest put(RequestBody2 body) {
        request = new HttpPut(this.url);
        if (body != null){
            headers.put("Content-Type", body.getContentType().toString());
        }
        HttpEntityEnclosingRequestBase e = (HttpEntityEnclosingRequestBase) request;
        e.setEntity(null == body?new RequestBody2().toEntity():body.toEntity());
        return this;
    }

    @Override
    public void setHost(String host) {
        super.setHost(host);
        setUrl(url);
    }

    /**
     * 发送一个删除请求
     * @return HTTP请求
     */
    public HttpRequest delete() {
        request = new HttpDelete(this.url);
        return this;
    }

    /**
     * 发送一个删除请求
     * @param body 请求正文
     * @return HTTP请求
     */
    public HttpRequest delete(RequestBody2 body) {
        // HttpDelete cannot carry a body, so use an entity-enclosing request with the DELETE method
        HttpEntityEnclosingRequestBase deleteWithBody = new HttpEntityEnclosingRequestBase() {
            @Override
            public String getMethod() {
                return "DELETE";
            }
        };
        // URI.create throws IllegalArgumentException when the stored url is not a valid URI.
        deleteWithBody.setURI(URI.create(this.url));
        request = deleteWithBody;
        if (body != null){
            headers.put("Content-Type", body.getContentType().toString());
        }
        HttpEntityEnclosingRequestBase e = (HttpEntityEnclosingRequestBase) request;
        e.setEntity(null == body?new RequestBody2().toEntity():body.toEntity());
        return this;
    }

    /**
     * 查询是否包括指定头域
     * @param key 键名
     * @return True 是 或 False 不是
     */
    public boolean hasHeader(String key) {
        // Lookup is case sensitive, matching the key exactly as it was added.
        return headers.containsKey(key);
    }

    /**
     * 执行请求，返回有响应的连接对象
     * @return 连接对象
     * @throws IOException 连接错误
     */
    public Response2 execute() throws IOException {
        HttpResponse response = null;
        // setHeader replaces any header of the same name already on the request.
        for (String key : headers.keySet()) {
            request.setHeader(key, headers.get(key));
        }
        // Re-read from url so that setUrl or setHost after choosing the method still applies.
        request.setURI(URI.create(url));

        HttpParams params = request.getParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        // Allows at most six sends: after the sixth 301/302 the counter reaches -1, so that
        // Location is recorded and set on the request but not fetched, and the redirect response
        // itself is returned.
        int redirectCount = 5;
        do {
            // The previous redirect's body is drained to free its connection before the shared
            // client sends again.
            if (response != null && response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 301 and 302 are followed; any other status, such as 303 or 307, ends the loop
            // and is returned as is.
            if (302 != statusCode && 301 != statusCode) {
                break;
            }
            // This local map shadows the headers field, so the caller's headers are untouched.
            Map<String, String> headers = parseHeaders(response.getAllHeaders());
            String location = headers.get("Location");
            if (location == null) {
                location = headers.get("location");
            }
            try {
                new URL(location);
            } catch (MalformedURLException e) {
                URL baseUrl = new URL(url);
                location = baseUrl.getProtocol() + "://" + baseUrl.getHost() + location;
            }
            request.setURI(URI.create(location));
            this.redirectUrls.add(location);
            redirectCount--;
        } while (redirectCount >= 0);

        Response2 rsp = new Response2(response);
        // Set only when the request completes; an IOException from the client leaves the previous
        // value.
        statusCode = rsp.getStatusCode2();
        return rsp;
    }

    /**
     * 取消request
     */
    public void cancel() {
        // Does nothing before a method has been chosen.
        if (request != null)
            request.abort();
    }

    /**
     * 返回一个对http request的简短描述
     * @return string描述
     */
    public String describe() {
        return String.format("[%s]_[%s]_[%s]", getUrl(), request != null ? request.getMethod() : "null", startTime);
    }

}

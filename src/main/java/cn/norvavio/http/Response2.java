/*
 * Wraps the HttpResponse from HttpRequest.execute and exposes the status, the body as UTF-8 text,
 * or the raw stream. getBody reads the entity once and caches the text, so later calls return the
 * cached string without touching the stream. getStream and consume work on that same entity, so
 * reading the stream or consuming first can leave getBody with nothing when the entity cannot be
 * replayed.
 */
package cn.norvavio.http;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;

/**
 * HTTP响应
 * <p>
 *
 */
public final class Response2 {

    /**
     * HTTP响应
     */
    private HttpResponse response;

    /**
     * 响应内容体
     */
    private String body;

    Response2(HttpResponse response) {
        this.response = response;
    }

    /**
     * 是否请求成功
     * @return True 是 或 False 否
     */
    public boolean isSuccessful() {
        // Only 2xx counts; a 301/302 returned once execute's redirect limit is hit reports false.
        return 200 <= getStatusCode2() && getStatusCode2() < 300;
    }

    /**
     * 取HTTP状态码
     * @return HTTP状态码
     */
    public int getStatusCode2() {
        return response.getStatusLine().getStatusCode();
    }

    /**
     * 消费掉内容，即关掉连接
     */
    public void consume() {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 取返回的字符正文
     * @return 返回的字符正文
     * @throws java.io.IOException 流错误
     */
    public String getBody() throws IOException {
        if (body == null) {
            // Gzip is detected from the first Content-Encoding header, and only the exact
            // lowercase value gzip matches.
            if (response.containsHeader(HTTP.CONTENT_ENCODING)
                    && "gzip".equals(response.getFirstHeader(HTTP.CONTENT_ENCODING).getValue())) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(getStream()), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;
                try {
                    // readLine drops line breaks, so a decompressed multi-line body comes back
                    // joined without them, while the plain branch keeps them.
                    while ((line = reader.readLine()) != null)
                        sb.append(line);
                } finally {
                    reader.close();
                }
                body = sb.toString();
            } else {
                try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                    response.getEntity().writeTo(byteArrayOutputStream);
                    // Decoded as UTF-8 whatever charset the response declares.
                    body = new String(byteArrayOutputStream.toByteArray(), "utf-8");
                } catch (IOException ex) {
                    throw ex;
                }
            }
        }
        return body;
    }

    /**
     * 取返回的流正文
     * @return 流正文
     * @throws java.io.IOException 流错误
     */
    public InputStream getStream() throws IOException {
        return response.getEntity().getContent();
    }
}

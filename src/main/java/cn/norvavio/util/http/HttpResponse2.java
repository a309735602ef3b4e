/*
 * Snapshot of a response: the status and the full body are read at construction and the body
 * closed, so the object stays usable after the connection is released.
 */
package cn.norvavio.util.http;

import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpResponse2 {
    private int code;
    private String body;

    public HttpResponse2(Response response) throws IOException {
        this.code = response.code();
        this.body = response.body().string();
        response.body().close();
    }

    public boolean isSuccessful() {
        return this.code >= 200 && this.code < 300;
    }

    public int getCode() {
        return this.code;
    }

    public String getBody() {
        return this.body;
    }
}

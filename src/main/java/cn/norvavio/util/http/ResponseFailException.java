/*
 * Checked failure that either carries the OkHttp Response it came from or, via the message and
 * cause constructors, a null response.
 */
package cn.norvavio.util.http;

import com.squareup.okhttp.Response;

public class ResponseFailException extends Exception {
    private Response response;

    public ResponseFailException(Response response) {
        this.response = response;
    }

    public ResponseFailException(String s) {
        super(s);
        this.response = null;
    }

    public ResponseFailException(Throwable cause) {
        super(cause);
        this.response = null;
    }
}

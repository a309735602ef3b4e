/*
 * Wraps a JSONException as the cause, along with an optional numeric code that getCode returns.
 */
package cn.norvavio.yunkit.exception;

import org.json.JSONException;

public class YunJsonException extends YunException {
    private int code;

    public YunJsonException(String msg, int code, JSONException e) {
        super(msg, e);
        this.code = code;
    }

    /**
     * With this constructor the code stays at zero.
     */
    public YunJsonException(String msg, JSONException e) {
        super(msg, e);
    }

    @Override
    public int getCode() {
        return code;
    }
}

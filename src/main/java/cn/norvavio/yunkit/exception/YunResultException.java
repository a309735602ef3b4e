/*
 * Keeps the raw response text, a numeric code and a parsed JSON object next to the message, and
 * returns the text and code through getResult and getCode.
 */
package cn.norvavio.yunkit.exception;

import org.json.JSONObject;

public class YunResultException extends YunException {
    private String result;
    private int code;
    private JSONObject jsonObject;

    /**
     * With this constructor the code stays zero and the JSON object stays null.
     */
    public YunResultException(String result, String msg) {
        super(msg);
        this.result = result;
    }

    public YunResultException(String result, String msg, int code, JSONObject jsonObject) {
        super(msg);
        this.result = result;
        this.code = code;
        this.jsonObject = jsonObject;
    }

    /**
     * Keeps the cause as well; the code stays zero and the JSON object null.
     */
    public YunResultException(String result, String msg, Exception e) {
        super(msg, e);
        this.result = result;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getResult() {
        return result;
    }

}

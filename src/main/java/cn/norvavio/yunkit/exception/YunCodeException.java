/*
 * Carries a numeric error code taken from the constructor, which getCode returns instead of the
 * base default of zero.
 */
package cn.norvavio.yunkit.exception;

public class YunCodeException extends YunException {
    private int code;

    public YunCodeException(String msg, int errCode) {
        super(msg);
        code = errCode;
    }

    @Override
    public int getCode() {
        return code;
    }


}

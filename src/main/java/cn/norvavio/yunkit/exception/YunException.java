package cn.norvavio.yunkit.exception;

/**
 * Base of all yunkit errors; every query returns a neutral default here and subclasses override
 * only the ones that apply. Unchecked: the API methods declare it only where they like.
 */
public class YunException extends RuntimeException {

    public YunException() {
        super();
    }

    public YunException(String detailMessage) {
        super(detailMessage);
    }

    public YunException(Exception e) {
        super(e);
    }

    public YunException(String msg, Exception e) {
        super(msg, e);
    }

    public boolean isCancel() {
        return false;
    }

    /**
     * Zero means no code was set.
     */
    public int getCode() {
        return 0;
    }

    public String getResult() {
        return null;
    }

    public boolean isResultEmpty() {
        return false;
    }

    public boolean isRetryable() {
        return false;
    }

    public boolean isLoginRequired() {
        return false;
    }

    public boolean isQuotaExceeded() {
        return false;
    }

    public boolean isTimeout() {
        return false;
    }

    /**
     * Names the wrapped cause's class when there is one, so a wrapped exception is reported under
     * its own type rather than this one.
     */
    public String getErrorName() {
        if (super.getCause() != null) {
            return super.getCause().getClass().getSimpleName();
        } else {
            return getClass().getSimpleName();
        }
    }
}

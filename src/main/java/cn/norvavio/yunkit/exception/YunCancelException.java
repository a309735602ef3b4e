/*
 * Signals a cancelled operation: isCancel reports true, and every other query keeps the base
 * default.
 */
package cn.norvavio.yunkit.exception;

public class YunCancelException extends YunException {

    public YunCancelException(String message) {
        super(message);
    }

    @Override
    public boolean isCancel() {
        return true;
    }
}

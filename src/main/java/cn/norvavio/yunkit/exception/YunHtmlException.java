/*
 * A result exception that has no raw result text and no JSON body. It reports an empty result only
 * while the AppConfig singleton is enabled.
 */
package cn.norvavio.yunkit.exception;

import cn.norvavio.status.AppConfig;

public class YunHtmlException extends YunResultException {
    public YunHtmlException(String msg, int code) {
        super(null, msg, code, null);
    }

    @Override
    public boolean isResultEmpty() {
        // The constructor passes a null result, so this returns true whenever the config is
        // enabled and false otherwise.
        if (AppConfig.getInstance().isEnabled()) {
            final String result = getResult();
            return result == null || result.length() == 0;
        } else {
            return false;
        }
    }
}

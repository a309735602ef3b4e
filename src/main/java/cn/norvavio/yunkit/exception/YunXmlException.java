/*
 * A result exception for an XML response that keeps the raw text and the code. It counts a null or
 * empty result as empty only while AppConfig is enabled.
 */
package cn.norvavio.yunkit.exception;

import cn.norvavio.status.AppConfig;

public class YunXmlException extends YunResultException {
    public YunXmlException(String result, String msg, int code) {
        super(result, msg, code, null);
    }

    @Override
    public boolean isResultEmpty() {
        // When the config is disabled, even an empty body is not reported as empty.
        if (AppConfig.getInstance().isEnabled()) {
            final String result = getResult();
            return result == null || result.length() == 0;
        } else {
            return false;
        }
    }
}

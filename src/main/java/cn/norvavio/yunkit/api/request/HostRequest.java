/*
 * A RequestBuilder bound to one shared signing key pair, which also sets a "host" header derived
 * from the base URL when the request is built.
 */
package cn.norvavio.yunkit.api.request;

import cn.norvavio.yunkit.YunConfig;
import cn.norvavio.yunkit.model.session.SignKeyPair;

import java.net.MalformedURLException;
import java.net.URL;

public class HostRequest extends RequestBuilder {

    /**
     * This is built once, when the class is initialized, from YunConfig's encryption key and
     * client secret. The config must hold those values before the first HostRequest is created.
     */
    public static final SignKeyPair SIGN_KEY_PAIR = new SignKeyPair(YunConfig.getInstance().getEncryptionKey(), YunConfig.getInstance().getClientSecret());
    public HostRequest(String baseUrl, int requestType) {
        super(baseUrl, SIGN_KEY_PAIR, requestType);
        setHost(baseUrl);
    }

    private void setHost(String baseUrl) {
        // The comparison ignores case. A match uses a fixed host value. Any other URL gets its
        // parsed host, and an unparsable URL prints the stack trace and falls back to a second
        // fixed host.
        if (!"https://account.office-cloud.example".equalsIgnoreCase(baseUrl)) {
            try {
                addHeader("host", new URL(baseUrl).getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                addHeader("host", "account.office-cloud-cn.example");
            }
        } else {
            addHeader("host", "account.office-cloud.example");
        }
    }
}

package cn.norvavio.http;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final TrustAllSslSocketFactory f;

    TrustAllManager(TrustAllSslSocketFactory f) {
        this.f = f;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // do nothing
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null, since X509TrustManager requires a non-null result.
        return new X509Certificate[0];
    }
}

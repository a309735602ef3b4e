/*
 * Implements an X509 trust manager that accepts any client chain, checks each server chain against
 * the platform's default trust store, and advertises no accepted issuers.
 */
package cn.norvavio.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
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
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The chain must lead to a root that the platform trusts.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store; a fresh
            // factory is built on every check.
            factory.init((KeyStore) null);
            ((X509TrustManager) factory.getTrustManagers()[0]).checkServerTrusted(chain, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // Setup failures are wrapped because CertificateException is the only checked
            // exception this method may throw, so they end the handshake as a rejection.
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array, rather than null, advertises no preferred issuers.
        return new X509Certificate[0];
    }
}

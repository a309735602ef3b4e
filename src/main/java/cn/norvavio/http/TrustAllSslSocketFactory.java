/*
 * Adapts Apache's SSLSocketFactory so its sockets come from its own TLS SSLContext rather than the
 * one the superclass builds from the given truststore. That context is initialised with null key
 * and trust managers, so the JSSE platform defaults apply.
 */
package cn.norvavio.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSslSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        sslContext.init(null, null, new SecureRandom());
    }


    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket from the same context; no hostname check runs on this path.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The inherited verifier throws an IOException on a host mismatch, so the socket is
        // returned only after the check passes.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}

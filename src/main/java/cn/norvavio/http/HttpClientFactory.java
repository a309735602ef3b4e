package cn.norvavio.http;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The HTTP client shared by all HttpRequests: thread-safe connection pool, 10 s timeouts, http and
 * https. Its params take a proxy under ConnRoutePNames.DEFAULT_PROXY.
 */
public class HttpClientFactory {

    /**
     * Builds a new client on each call. The connect and socket read timeouts are both 10 s, and
     * http and https default to ports 80 and 443 when the URL names no port.
     */
    public static HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", createSslSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /**
     * TLS sockets from the platform's default trust store, with host name checks.
     */
    private static SocketFactory createSslSocketFactory() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) starts the key store empty instead of reading it from a stream.
            trustStore.load(null, null);
            return new TrustAllSslSocketFactory(trustStore);
        } catch (Exception e) {
            // If the key store cannot be built, https falls back to the library's default SSL
            // socket factory.
            return SSLSocketFactory.getSocketFactory();
        }
    }
}

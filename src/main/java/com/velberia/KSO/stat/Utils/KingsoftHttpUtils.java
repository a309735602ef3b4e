/*
 * Keeps one shared HTTP client and sends POST requests through it, reporting only whether the
 * server answered 200. getInstance builds the single instance lazily, checking the field both
 * before and inside a lock on the class. The constructor sets a 2000 ms connect timeout and a
 * 10000 ms socket timeout. It registers http on port 80 and https on 443 over a thread-safe
 * connection manager, so callers on several threads can share the client.
 */
package com.velberia.KSO.stat.Utils;

import com.velberia.KSO.stat.KSOStat;

import java.io.BufferedReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class KingsoftHttpUtils {

    public static final int OK_RESPONSE = 200;
    public static final String TAG = KSOStat.TAG;
    private static final int DEFAULT_CONN_TIMEOUT = 2000; // Milliseconds
    private static final int DEFAULT_SO_TIMEOUT = 10000; // Milliseconds
    private static KingsoftHttpUtils mInstance = null;
    private HttpClient mHttpClient;

    private KingsoftHttpUtils() {
        HttpParams httpParam = new BasicHttpParams();
        httpParam.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_CONN_TIMEOUT * 1);
        httpParam.setParameter(CoreConnectionPNames.SO_TIMEOUT, DEFAULT_SO_TIMEOUT * 1);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        mHttpClient =
                new DefaultHttpClient(new ThreadSafeClientConnManager(httpParam,
                        schemeRegistry), httpParam);
    }

    public static KingsoftHttpUtils getInstance() {
        if (null == mInstance) {
            synchronized (KingsoftHttpUtils.class) {
                if (null == mInstance) {
                    mInstance = new KingsoftHttpUtils();
                }
            }
        }

        return mInstance;
    }

    public boolean sentHttpPostRequest(String url, HttpEntity httpEntity) {
        HttpPost httppost = new HttpPost(url);
        boolean result = false;

        try {
            httppost.setEntity(httpEntity);
            // This blocks until the status line arrives or one of the constructor's timeouts
            // fires; a timeout surfaces as an exception and is caught below.
            HttpResponse response = mHttpClient.execute(httppost);

            int statusCode = response.getStatusLine().getStatusCode();

            // Only exactly 200 counts as success, so 201 or 204 still yield false.
            if (statusCode == OK_RESPONSE) {
                LogUtil.i(TAG, "send http post success");
                result = true;
            } else {
                LogUtil.e(TAG, "send http post failed, status code: " + statusCode);
            }
        } catch (Exception e) {
            // Errors while sending are logged here, and result stays false.
            LogUtil.e(TAG, "Get a send http post exception, message:: " + e.getMessage());
        } finally {
            try {
                if (null != null) {
                    ((BufferedReader) null).close();
                }
                if (null != httppost) {
                    // This runs after both success and failure, ending the request and releasing
                    // its connection; the response body is never read.
                    httppost.abort();
                }
            } catch (Exception e) {
                LogUtil.w(TAG, "close connection failed.", e);
            }

        }

        return result;
    }
}

/*
 * Minimal HTTP GET helpers. openConnection builds a connection with optional headers and 15-second
 * timeouts. openStream issues the GET and returns the response body stream. fetchText reads that
 * stream into one string through readStream, which also closes it.
 */
package cn.norvavio.note.ui.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    /**
     * Joins lines with no separator, because readLine drops line breaks: "a\nb" becomes "ab". The
     * bytes are decoded with the platform default charset.
     */
    public static String readStream(InputStream input) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing happens in finally, so the input stream is closed on success and on read
                // failure alike.
                reader.close();
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static String fetchText(String path, HashMap<String, String> extraHeaders) throws IOException {
        InputStream inputStream = openStream(path, extraHeaders);
        return readStream(inputStream);
    }

    /**
     * The caller receives the open body stream and must close it. fetchText does this through
     * readStream.
     */
    public static InputStream openStream(String path, HashMap<String, String> extraHeaders) throws IOException {
        HttpURLConnection con = openConnection(path, extraHeaders);
        con.setRequestMethod("GET");
        // getInputStream sends the request. It can throw IOException on connection failure or an
        // HTTP error status, and that exception reaches the caller.
        InputStream inputStream = con.getInputStream();
        return inputStream;
    }

    private static HttpURLConnection openConnection(String path, HashMap<String, String> extraHeaders) throws IOException {
        URL url = new URL(path);

        HttpURLConnection conn;
        // The protocol check ignores case, so "HTTPS" matches too. Both branches end up with the
        // connection from url.openConnection.
        if (url.getProtocol().toLowerCase().equals("https")) {
            HttpsURLConnection https = (HttpsURLConnection) (url.openConnection());
            conn = https;
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        // Headers are optional. A null map sends only the default request properties.
        if (extraHeaders != null) {
            for (String key : extraHeaders.keySet()) {
                String value = extraHeaders.get(key);
                conn.setRequestProperty(key, value);
            }
        }
        conn.setDoInput(true);
        // Both timeouts are 15 × 1000 = 15000 ms, applied to connecting and to each read.
        conn.setConnectTimeout(15 * 1000);
        conn.setReadTimeout(15 * 1000);
        return conn;
    }
}

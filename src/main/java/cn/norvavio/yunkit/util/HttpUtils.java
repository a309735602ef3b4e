/*
 * HTTP helpers for joining strings, taking a URL's host, reading an Apache HttpEntity fully into
 * bytes or a string, and adding a User-Agent header built from YunConfig and SdkVersion.
 * readEntity passes I/O errors on unchecked through sneakyThrow, so its callers see no throws
 * clause.
 */
package cn.norvavio.yunkit.util;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.yunkit.EnvConfig;
import cn.norvavio.yunkit.SdkVersion;
import cn.norvavio.yunkit.YunConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;

public class HttpUtils {

    /**
     * Appends each string plus the token and then drops the final token: join(',', "a", "b") gives
     * "a,b"; a null array or no strings gives "".
     */
    public static String join(char token, String... strings) {

        if (strings == null) {
            return "";
        }

        StringBuilder ret = new StringBuilder();

        for (String s : strings) {
            ret.append(s).append(token);
        }

        int length = ret.length();
        if (length > 0) {
            ret.deleteCharAt(length - 1);
        }

        return ret.toString();

    }

    public static String getHost2(String url) {
        String ret = "";
        if (url != null && !url.isEmpty()) {
            try {
                URL url2 = new URL(url);
                ret = url2.getHost();
            } catch (MalformedURLException e) {
                // ignore.
            }
        }
        return ret;
    }

    /**
     * A null entity gives ""; an unsupported charset name throws UnsupportedEncodingException.
     */
    public static String entityToString(HttpEntity entity, String charset) throws UnsupportedEncodingException {
        if (entity == null) {
            return "";
        }
        byte[] content = readEntity(entity);
        return new String(content, charset);
    }

    public static void setUserAgent(HttpRequest request) {
        // Values are read from the config on each call.
        YunConfig config = YunConfig.getInstance();
        EnvConfig envConfig = config.getEnvConfig();

        String version = SdkVersion.getVersion();
        String osVersion = envConfig.getOsVersion();
        String lan = envConfig.getLanguage2();

        StringBuilder builder = new StringBuilder();

        // Format: qing/<version> (<os>;U;<lang>) Version/<appVersion> App/<product>.
        builder.append("qing/").append(version).append(" (");
        builder.append(osVersion).append(";").append("U;").append(lan).append(") ");
        builder.append("Version/").append(envConfig.getAppVersion());

        builder.append(" ").append("App/").append(envConfig.getProductName());

        request.addHeader("User-Agent", builder.toString());
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore.
        }
    }

    /**
     * The content length only sizes the initial buffer; an unknown or zero length falls back to
     * default growth.
     */
    public static byte[] readEntity(HttpEntity entity) {
        assert entity != null;

        int entityLen = (int) entity.getContentLength();

        ByteArrayOutputStream buffer;

        if (entityLen > 0) {
            buffer = new ByteArrayOutputStream(entityLen);
        } else {
            buffer = new ByteArrayOutputStream();
        }

        InputStream input = null;

        try {
            input = entity.getContent();

            if (input == null) {
                throw new IOException("can not get entity content.");
            }

            byte[] pool = new byte[1024];
            int length;
            while ((length = input.read(pool)) != -1) {
                buffer.write(pool, 0, length);
            }
        } catch (IOException e) {
            // Passed on to the caller without being declared.
            throw sneakyThrow(e);
        } finally {
            // The entity is consumed and both streams are closed whether or not reading succeeded.
            try {
                entity.consumeContent();
            } catch (IOException e) {
                // ignore.
            }

            closeQuietly(input);
            closeQuietly(buffer);
        }

        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
        return buffer.toByteArray();

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

/*
 * Answers connectivity questions through ConnectivityManager and fetches text over HTTP or HTTPS
 * GET. The is*Connected helpers all go through getNetworkState. isNetworkAvailable combines the
 * Wi-Fi, mobile and Ethernet results. fetchText opens a stream with openGetStream and drains it
 * with readStream.
 */
package cn.norvavio.note.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil
{
    /**
     * Returns null when the type has no NetworkInfo or when any exception occurs, such as a
     * missing service. Callers compare the result against CONNECTED and CONNECTING, so null counts
     * as not connected.
     */
    public static State getNetworkState(final Context context, final int networkType)
    {
        State netState = null;
        try
        {
            ConnectivityManager connec = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connec.getNetworkInfo(networkType);
            netState = info == null ? null : info.getState();
        }
        catch (Exception ex)
        {
        }
        return netState;
    }

    /**
     * readLine drops line terminators and the lines are joined with nothing between them, so
     * "a\nb" becomes "ab". The platform default charset is used. Both the reader and the caller's
     * stream are closed. A read error returns whatever was read so far.
     */
    public static String readStream(final InputStream inputStream)
    {
        InputStreamReader is = new InputStreamReader(inputStream);
        BufferedReader reader = new BufferedReader(is);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                reader.close();
                inputStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String fetchText(final String url, final HashMap<String, String> headers)
            throws IOException
    {
        InputStream inputStream = openGetStream(url, headers);
        return readStream(inputStream);
    }

    public static boolean isNetworkAvailable(final Context context)
    {
        if (context == null)
        {
            return false;
        }
        boolean isConnect = false;
        try
        {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi is consulted only while the radio is enabled. A mobile connection sets the
            // result regardless. Ethernet is checked only on API 13 and later, and only when
            // neither of the others matched.
            if (wifiManager.isWifiEnabled())
                isConnect = isWifiConnected(context);
            if (isMobileConnected(context))
                isConnect = true;
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                if (!isConnect && isEthernetConnected(context)) {
                    isConnect = true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isConnect;
    }
    
    public static InputStream openGetStream(String location, HashMap<String, String> headers) throws IOException
    {
        URL url = new URL(location);
        HttpURLConnection conn;
        // The protocol comparison ignores case. For https the connection is cast to
        // HttpsURLConnection; otherwise it is cast to HttpURLConnection.
        if (url.getProtocol().toLowerCase().equals("https"))
        {
            conn = (HttpsURLConnection) url.openConnection();
        }
        else
        {
            conn = (HttpURLConnection) url.openConnection();
        }
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        if (headers != null)
        {
            for (String key : headers.keySet())
                conn.setRequestProperty(key, headers.get(key));
        }
        // The 15-second limit applies separately to connecting and to each read. getInputStream
        // performs the request and throws IOException when it fails.
        final int TIME_OUT = 15 * 1000;
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        return conn.getInputStream();
    }

    public static boolean isWifiConnected(final Context context)
    {
        final State wifiState = getNetworkState(context, ConnectivityManager.TYPE_WIFI);
        // CONNECTING counts as connected, so this can be true before traffic can flow.
        return wifiState == State.CONNECTED || wifiState == State.CONNECTING;
    }

    public static boolean isMobileConnected(final Context context)
    {
        final State phoneState = getNetworkState(context, ConnectivityManager.TYPE_MOBILE);
        return phoneState == State.CONNECTED || phoneState == State.CONNECTING;
    }

    public static boolean isEthernetConnected(final Context context)
    {
        final State ethernetState = getNetworkState(context, ConnectivityManager.TYPE_ETHERNET);
        return ethernetState == State.CONNECTED || ethernetState == State.CONNECTING;
    }
}

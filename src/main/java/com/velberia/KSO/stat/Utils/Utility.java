/*
 * Static helpers: a channel check that treats an empty or "DEBUG" channel name as a debug build, a
 * manual debug flag fixed at false, a Wi-Fi connection test, and a null-to-empty string
 * conversion.
 */
package com.velberia.KSO.stat.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.velberia.KSO.stat.KSOStat;

public class Utility {
    private static final String TAG = KSOStat.TAG;

    /*
     * Judge release is whether debug publish.
     */
    public static boolean isChannelDebug(Context context) {
        AppDeviceInfo appDeviceInfo = AppDeviceInfo.getInstance(context);
        String channelName = appDeviceInfo.getAppChannelName();
        // The match ignores case, so "debug", "Debug", "" and null all count as debug, while
        // "release" does not.
        if ("DEBUG".equalsIgnoreCase(channelName) ||
            TextUtils.isEmpty(channelName)) {
            return true;
        }
        return false;
    }

    public static boolean isManualDebug() {
        return false;
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Only Wi-Fi is checked, so a connected mobile network still yields false; a device
        // without Wi-Fi gives null, which also yields false.
        NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (null != network) && (NetworkInfo.State.CONNECTED == network.getState());
    }

    public static String nullToEmpty(String str) {
        if (str == null) return "";
        return str;
    }

}

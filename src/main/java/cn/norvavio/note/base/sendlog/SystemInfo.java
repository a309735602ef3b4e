/*
 * Reads the facts a log report carries from the Android framework: the kind of active connection
 * as one of the three NETWORK_ constants, the OS release with its API level, the maker and model,
 * and the app's version name.
 */
package cn.norvavio.note.base.sendlog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * The system facts a report carries.
 */
public class SystemInfo {
    /** No network. */
    public static final int NETWORK_NONE = 0;
    /** Wi-Fi. */
    public static final int NETWORK_WIFI = 1;
    /** Any other connection (mobile data ...). */
    public static final int NETWORK_OTHER = 2;

    public int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both reach
        // NETWORK_NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as mobile data or Ethernet, counts as
        // NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_OTHER;
    }

    public String getSystemVersion() {
        // Release and API level together, e.g. "13 (33)".
        return Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
    }

    public String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is an empty string rather than an
            // exception.
            return "";
        }
    }
}

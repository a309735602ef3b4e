/*
 * Gathers the app version, device identity and OS release, plus the total and free bytes of the
 * internal data partition and of external storage. Totals come from StatFs in getTotal; free space
 * comes from StorageUtils.
 */
package cn.norvavio.note.base.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import cn.norvavio.note.base.AppContext;

import java.io.File;

/**
 * The app's version and the device's identity and storage sizes (bytes).
 */
public class DeviceUtils {

    public static String getAppVersion() {
        return AppContext.getInstance().getVersionName();
    }

    public static String getDeviceId() {
        // Read from secure settings on every call; nothing is cached.
        return Settings.Secure.getString(AppContext.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getStorageTotal() {
        return getTotal(Environment.getDataDirectory());
    }

    public static long getStorageFree() {
        // Free space comes from StorageUtils, not from getTotal.
        return StorageUtils.getAvailableStorage(Environment.getDataDirectory().getPath());
    }

    public static long getSdcardTotal() {
        return getTotal(Environment.getExternalStorageDirectory());
    }

    public static long getSdcardFree() {
        return StorageUtils.getAvailableStorage(Environment.getExternalStorageDirectory().getPath());
    }

    private static long getTotal(File dir) {
        if (dir == null || !dir.exists()) {
            // -1 marks a missing folder, so callers can tell it apart from zero bytes.
            return -1L;
        }
        StatFs statFs = new StatFs(dir.getPath());
        // Block size times block count, e.g. 4096-byte blocks × 1,000,000 blocks = 4,096,000,000
        // bytes; the long getters keep such sizes from overflowing an int.
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    }
}

/*
 * Routes permission-settings requests to a vendor handler chosen by comparing Build.MANUFACTURER,
 * ignoring case, against four names. Each handler is created once in a static field and shared.
 * Devices from any other maker get no action from openPermissionSettings and false from
 * isPermissionSettingsAvailable.
 */
package cn.norvavio.note.base.util.permission;

import android.app.Activity;
import android.os.Build;

public class OemPermissionHelper
{
    private static final OemPermissionHandler xiaomiHandler = new XiaomiPermissionHandler();
    private static OemPermissionHandler meizuHandler = new MeizuPermissionHandler();
    private static OemPermissionHandler huaweiHandler = new HuaweiPermissionHandler();
    private static OemPermissionHandler lenovoHandler = new LenovoPermissionHandler();

    /**
     * 跳转权限管理界面
     *
     * @param activity current activity
     */
    public static void openPermissionSettings(Activity activity)
    {
        // The handler's boolean result is dropped, so callers cannot tell whether a screen opened;
        // isPermissionSettingsAvailable can be asked beforehand.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
        {
            xiaomiHandler.openSettings(activity);
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu"))
        {
            meizuHandler.openSettings(activity);
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
        {
            huaweiHandler.openSettings(activity);
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Lenovo"))
        {
            lenovoHandler.openSettings(activity);
        }
    }

    /**
     * @return {true} android can jump permission setting activity, or false
     */
    public static boolean isPermissionSettingsAvailable()
    {
        // Same manufacturer order as openPermissionSettings, so both methods always consult the
        // same handler.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
        {
            return xiaomiHandler.isAvailable();
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu"))
        {
            return meizuHandler.isAvailable();
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
        {
            return huaweiHandler.isAvailable();
        }
        else if (Build.MANUFACTURER.equalsIgnoreCase("Lenovo"))
        {
            return lenovoHandler.isAvailable();
        }

        return false;
    }
}

/*
 * Handler that picks a security-center activity by the cached version name: V5 and V6 each have
 * their own target, and any other non-empty name uses a third. isAvailable also requires the
 * matching manufacturer and an intent that resolves to an exported activity. openSettings skips
 * the manufacturer check and tries to start the same target.
 */
package cn.norvavio.note.base.util.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

final class XiaomiPermissionHandler implements OemPermissionHandler
{
    @Override
    public boolean isAvailable()
    {
        // Other manufacturers are unavailable even if the version property is set.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
        {
            // A null or empty version name, as when getprop fails, means unavailable.
            if (!TextUtils.isEmpty(MiuiVersionHolder.miuiVersionName))
            {
                Intent intent = null;
                // Names compare ignoring case, so "v5" matches; a name such as "V7" falls to the
                // last branch.
                if ("V5".equalsIgnoreCase(MiuiVersionHolder.miuiVersionName))
                {
                    intent = PermissionCommons
                            .createComponentIntent("com.android.settings", "com.miui.securitycenter.permission.PermMainActivity");
                }
                else if ("V6".equalsIgnoreCase(MiuiVersionHolder.miuiVersionName))
                {
                    intent = PermissionCommons
                            .createComponentIntent("com.miui.securitycenter", "com.miui.securitycenter.MainActivity");
                }
                else
                {
                    intent = PermissionCommons
                            .createComponentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                }

                if (intent != null)
                {
                    return PermissionCommons.isActivityResolvable(intent);
                }
            }
        }

        return false;
    }

    @Override
    public boolean openSettings(Context context)
    {
        // Returns false without starting anything when no version name was read; otherwise the
        // result is whether startActivity succeeded.
        if (!TextUtils.isEmpty(MiuiVersionHolder.miuiVersionName))
        {
            if ("V5".equalsIgnoreCase(MiuiVersionHolder.miuiVersionName))
            {
                return PermissionCommons
                        .startSettingsActivity(context, PermissionCommons.createComponentIntent("com.android.settings", "com.miui.securitycenter.permission.PermMainActivity"));
            }
            else if ("V6".equalsIgnoreCase(MiuiVersionHolder.miuiVersionName))
            {
                return PermissionCommons
                        .startSettingsActivity(context, PermissionCommons.createComponentIntent("com.miui.securitycenter", "com.miui.securitycenter.MainActivity"));
            }
            else
            {
                return PermissionCommons
                        .startSettingsActivity(context, PermissionCommons.createComponentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            }
        }

        return false;
    }
}

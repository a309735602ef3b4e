/*
 * Handler that targets one fixed activity in the vendor's system manager package: isAvailable
 * checks that the intent resolves to an exported activity, and openSettings tries to start it.
 */
package cn.norvavio.note.base.util.permission;

import android.content.Context;

final class HuaweiPermissionHandler implements OemPermissionHandler
{
    @Override
    public boolean isAvailable()
    {
        return PermissionCommons
                .isActivityResolvable(PermissionCommons.createComponentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity"));
    }

    @Override
    public boolean openSettings(Context context)
    {
        // Returns false rather than throwing when the activity cannot be started.
        return PermissionCommons
                .startSettingsActivity(context, PermissionCommons.createComponentIntent("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity"));
    }
}

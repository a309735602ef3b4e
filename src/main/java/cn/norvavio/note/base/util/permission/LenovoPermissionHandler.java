/*
 * Handler that targets one fixed activity in the vendor's security package: isAvailable checks
 * that it resolves to an exported activity, and openSettings tries to start it.
 */
package cn.norvavio.note.base.util.permission;

import android.content.Context;

final class LenovoPermissionHandler implements OemPermissionHandler
{
    @Override
    public boolean isAvailable()
    {
        return PermissionCommons
                .isActivityResolvable(PermissionCommons.createComponentIntent("com.lenovo.security", "com.android.settingsapplication.ApplicationActivity"));
    }

    @Override
    public boolean openSettings(Context context)
    {
        // Returns false rather than throwing when the activity cannot be started.
        return PermissionCommons
                .startSettingsActivity(context, PermissionCommons.createComponentIntent("com.lenovo.security", "com.android.settingsapplication.ApplicationActivity"));
    }
}

/*
 * Handler that targets one fixed activity in the vendor's safety package: isAvailable checks that
 * it resolves to an exported activity, and openSettings tries to start it.
 */
package cn.norvavio.note.base.util.permission;

import android.content.Context;

final class MeizuPermissionHandler implements OemPermissionHandler
{
    @Override
    public boolean isAvailable()
    {
        return PermissionCommons
                .isActivityResolvable(PermissionCommons.createComponentIntent("com.meizu.safe", "com.meizu.safe.SecurityMainActivity"));
    }

    @Override
    public boolean openSettings(Context context)
    {
        // Returns false rather than throwing when the start fails.
        return PermissionCommons
                .startSettingsActivity(context, PermissionCommons.createComponentIntent("com.meizu.safe", "com.meizu.safe.SecurityMainActivity"));
    }
}

package cn.norvavio.note.base.util.permission;

import android.content.Context;

/**
 * Opens a device maker's permission screen when that screen exists on the device.
 */
interface OemPermissionHandler
{

    /**
     * check whether this handler available
     *
     * @return {true} available, {false} not
     */
    boolean isAvailable();

    /**
     * open the vendor's permission settings
     *
     * @param context context used to start the activity, may be null
     * @return {true} opened permission settings, {false} else
     */
    boolean openSettings(Context context);
}

/*
 * Callback, installed as PermissionUtils.customHandler, that performs the permission request.
 */
package cn.norvavio.note.base.util.permission;

import android.app.Activity;

public interface PermissionRequestHandler {
    void handlePermissionRequest(Activity activity, String permission);
}

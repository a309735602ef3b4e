/*
 * Request handler that LifeNoteApp gives to PermissionUtils. It starts PermissionHandleActivity
 * for a result with request code 2 and passes the permission in KEY_PERMISSION. CLEAR_TOP removes
 * any activities above an existing instance of it.
 */
package cn.norvavio.note;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.util.permission.PermissionRequestHandler;

final class PermissionRequester implements PermissionRequestHandler {
    @Override
    public void handlePermissionRequest(Activity activity, String permission) {
        Intent intent = new Intent("com.permission.handle.activity.action");
        intent.setClass(activity, PermissionHandleActivity.class);
        intent.putExtra("KEY_PERMISSION", permission);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, 2);
    }
}

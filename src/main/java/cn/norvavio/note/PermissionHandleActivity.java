/*
 * Helper activity that asks for the one runtime permission named in the KEY_PERMISSION extra and
 * reports a grant back through setResult. Each resume checks the permission: if it is already
 * granted, it returns a result and finishes; otherwise it requests the permission once.
 * awaitingResult stops the resume after the system dialog from asking again. When a denial has no
 * rationale to show, a failure dialog appears and the activity finishes once the dialog is
 * dismissed; every other outcome finishes at once.
 */
package cn.norvavio.note;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.util.permission.PermissionRequestHandler;
import cn.norvavio.note.base.util.permission.PermissionUtils;

public class PermissionHandleActivity extends Activity {

    static final PermissionRequestHandler permissionRequester = new PermissionRequester();

    private String permission = null;
    private CustomDialog dialog = null;
    /**
     * True from the request until onRequestPermissionsResult, so onResume does not call
     * checkPermission while the system dialog is pending.
     */
    private boolean awaitingResult = false;

    /**
     * The intent carries the permission name and a grant status; every call in this class passes
     * PERMISSION_GRANTED.
     */
    private Intent buildResultIntent(int grantStatus){
        Intent result = new Intent("com.permission.handle.activity.action");
        result.putExtra("IS_CONFIRM_HANDLE_PERMISSION_REQUEST", true);
        result.putExtra("KEY_PERMISSION", permission);
        result.putExtra("KEY_PERMISSION_GRANT_STATUS", grantStatus);
        return result;
    }

    /**
     * While the failure dialog is showing, no new request is made. Request code 2 must match the
     * check in onRequestPermissionsResult.
     */
    private void checkPermission() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this, permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            setResult(RESULT_OK, buildResultIntent(PackageManager.PERMISSION_GRANTED));
            finish();
        } else if (dialog == null) {
            awaitingResult = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{permission}, 2);
        }
    }

    /**
     * Dismisses any failure dialog first so that it does not outlive the activity window.
     */
    @Override
    public void finish() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.finish();
    }

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(268435456);
        setFinishOnTouchOutside(false);
        // Below API 23 there are no runtime permissions, so the activity closes at once with no
        // result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish();
            return;
        } else {
            permission = getIntent().getStringExtra("KEY_PERMISSION");
            if (TextUtils.isEmpty(permission)) {
                finish();
            }
        }
    }

    /**
     * Clears awaitingResult first so a later resume may check again. Only a grant sets a result; a
     * denial finishes with no result set, and the caller then sees RESULT_CANCELED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        awaitingResult = false;
        if (requestCode == 2 && permissions != null
                && permissions.length > 0) {
            String grantedPermission = permissions[0];
            if (permission.equals(grantedPermission)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setResult(RESULT_OK, buildResultIntent(PackageManager.PERMISSION_GRANTED));
                } else {
                    boolean shouldShowRequestPermissionRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                    // The new dialog replaces any earlier one, and its dismiss listener finishes
                    // the activity, so the return skips the finish below.
                    if (!shouldShowRequestPermissionRationale) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = PermissionUtils
                                .createPermissionFailedDialog(this, permission);
                        dialog.setOnDismissListener(new PermissionDismissListener(this));
                        dialog.show();
                        return;
                    }
                }
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing() && !awaitingResult) {
            checkPermission();
        }
    }

}

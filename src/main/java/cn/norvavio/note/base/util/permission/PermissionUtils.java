/*
 * Runtime-permission entry points. checkAndRequestPermission checks a permission on API 23 and up
 * and, when it is denied and a prompt is wanted, hands the request to the static customHandler,
 * which must be set beforehand. createPermissionFailedDialog builds a dialog whose button opens
 * settings through ConfirmClickListener and openPermissionSettings. isPermissionConfirmRequest
 * recognises an intent flagged with a boolean extra.
 */
package cn.norvavio.note.base.util.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.norvavio.note.base.ColorResources;
import cn.norvavio.note.base.StringResources;
import cn.norvavio.note.base.dialog.CustomDialog;

public class PermissionUtils {


    /**
     * Shared for the whole app; it must be set before any checkAndRequestPermission call with
     * needDiaTip true on API 23 and up, or that call throws.
     */
    public static PermissionRequestHandler customHandler = null;

    /**
     * The caller must show the returned dialog; touching outside it does not close it.
     */
    public static CustomDialog createPermissionFailedDialog(Activity activity, String permission) {
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setTitleRes(StringResources.permission_request_failed);
        customDialog.setPositiveButton(StringResources.permission_request_btn, ColorResources.dialog_item_important_background, new ConfirmClickListener());
        customDialog.setCanceledOnTouchOutside(false);
        return customDialog;
    }


    /**
     * 检查应用的权限
     * true:开启权限
     * false:关闭权限
     *
     * @return 是否已获得权限
     */
    public static boolean checkAndRequestPermission(Activity activity, String permission, boolean needDiaTip) {
        // The result reflects the state before any request: a denied permission returns false even
        // when a request is started.
        boolean isPermit = true;
        //6.0以上才会检测应用的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isPermit = android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!isPermit) {
                //进行权限申请
                if (needDiaTip) {
                    if (customHandler == null) {
                        // A missing handler is treated as a programming error and fails fast
                        // instead of skipping the request.
                        throw new RuntimeException("dev: permission handle activity should be well defined!");
                    }

                    try {
                        customHandler.handlePermissionRequest(activity, permission);
                    } catch (ActivityNotFoundException e) {
                        // ActivityNotFoundException from the handler is rethrown as a
                        // RuntimeException carrying its message.
                        throw new RuntimeException("dev: permission handle activity should be well defined! error detail:" + e.getMessage());
                    }
                }
            }
        }
        return isPermit;
    }


    /**
     * @return true : 当前框架正在执行权限请求的确认提示
     */
    public static boolean isPermissionConfirmRequest(Intent checkIntent) {
        // False for a null intent, below API 23, or when the IS_CONFIRM_HANDLE_PERMISSION_REQUEST
        // extra is missing or false.
        return ((null != checkIntent) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkIntent.getBooleanExtra("IS_CONFIRM_HANDLE_PERMISSION_REQUEST", false)));
    }

    /**
     * 跳转权限管理界面
     */
    static void openPermissionSettings()
    {
        // On API 23 and up every device goes to the app-details page; below that only one
        // manufacturer does, and all others get no action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            PermissionCommons.openAppDetailsSettings();
        }
        else
        {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
            {
                PermissionCommons.openAppDetailsSettings();
            }
        }
    }
}

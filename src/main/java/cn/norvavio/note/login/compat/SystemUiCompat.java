package cn.norvavio.note.login.compat;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.util.ScreenUtil;

/**
 * Fit SystemUI for different platform, etc MIUI, Google
 *
 */
public final class SystemUiCompat {
    private static final String TAG = SystemUiCompat.class.getSimpleName();

    private static boolean USE_INSETS_LAYOUT_COMPAT = false;

    private static boolean USE_TRANSLUCENT_COMPAT = false;

    /**
     * Is Tablet
     * 当前设备是否是Pad
     */
    private static boolean isTablet = false;

    // cache
    private static Boolean cachedMiuiV6 = null;
    private static int cachedStatusBarHeight = 0;

    private SystemUiCompat() {
    }

    /**
     * Wrap view with InsetsLayout is necessary
     *
     * @param contentView content view
     * @return wrapper or original view
     */
    public static View wrapWithInsetsLayout(View contentView) {
        // Without compat the view is returned unchanged and has no wrapper parent.
        if (needsCompat()) {
            FitSystemWindowsLayout insetsLayout = new FitSystemWindowsLayout(contentView.getContext());
            insetsLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return insetsLayout;
        }

        return contentView;
    }

    /**
     * 读取系统属性ro.miui.ui.version.name, 即MIUI版本名
     */
    public static String getMiuiVersion() {
        return SystemPropertyReader.getSystemProperty("ro.miui.ui.version.name", null);
    }

    /**
     * 初始化是否是pad
     *
     * @param context
     */
    public static void initTablet(Context context) {
        // Must run before needsCompat or the tablet checks, which otherwise see false.
        isTablet = ScreenUtil.isTablet(context);
    }

    /**
     * 获取状态栏高度, 取不到时按25dp估算, 结果缓存
     */
    public static int getStatusBarHeight(Context context) {
        // cached
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }

        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        if (statusBarHeight <= 0) {
            // Fallback estimate, e.g. density 3.0 gives 75 px.
            statusBarHeight = (int) (25f * ScreenUtil.getDensity(context));
        }

        cachedStatusBarHeight = statusBarHeight;
        return statusBarHeight;
    }

    /**
     * Compatible SDK requested, false not request compatible
     * 是否需要适配
     *
     * @return need fit status
     */
    public static boolean needsCompat() {
        if (isMiuiV5()) {
            // MIUI V5 不考虑
            cachedMiuiV6 = false;
            return false;
        }

        // Amazon tablets are excluded even on KitKat or newer.
        boolean isAmazon = isTablet && "amazon".equalsIgnoreCase(Build.BRAND);
        return !isAmazon && 
                (isKitKatTablet() || isMiuiV6To9());
    }

    /**
     * 判断版本
     *
     * @return 是否是MIUI V5
     */
    public static boolean isMiuiV5() {
        return "V5".equalsIgnoreCase(getMiuiVersion());
    }

    /**
     * 判断版本
     *
     * @return 是否是MIUI6-V9
     */
    public static boolean isMiuiV6To9() {
        if (cachedMiuiV6 == null) {
            // Evaluated once per process; the property read runs up to four times only on this
            // first call.
            cachedMiuiV6 = "V6".equalsIgnoreCase(getMiuiVersion())
                    || "V7".equalsIgnoreCase(getMiuiVersion())
                    || "V8".equalsIgnoreCase(getMiuiVersion())
                    || "V9".equalsIgnoreCase(getMiuiVersion());
        }

        return cachedMiuiV6;
    }

    /**
     * 判断版本
     *
     * @return 是否是 4.4 Pad
     */
    public static boolean isKitKatTablet() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isTablet;
    }

    /**
     * 判断版本: Android 6.0
     *
     * @return 是否是 6.0 Pad
     */
    public static boolean isMarshmallowTablet() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isTablet;
    }
}

package cn.norvavio.note.base.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.note.edit.input.InputMethodHelper;

/**
 * Screen size, density, device kind and soft keyboard helpers. Width comes from ScreenUtils and the
 * keyboard calls go through InputMethodHelper.
 */
public class ScreenUtil {
    private ScreenUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Metrics of the default display, not of this window.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getHeight(Context context) {
        return getScreenHeight(context);
    }

    public static float getDensity(Context context) {
        // The scale from dp to pixels, e.g. 3.0 on an xxhdpi screen.
        return context.getResources().getDisplayMetrics().density;
    }

    public static float density(Context context) {
        return getDensity(context);
    }

    /** Pixels in one dp. */
    public static float dpToPx(Context context) {
        return getDensity(context);
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 rounds positive values to the nearest pixel: 11 dp at 1.5 is 16.5, giving 17.
        return (int) (dip * getDensity(context) + 0.5f);
    }

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits; both LARGE and XLARGE meet the test.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTablet(Context context) {
        return isPad(context);
    }

    public static boolean isTabletDevice(Context context) {
        return isPad(context);
    }

    public static boolean isPhone(Context context) {
        return !isPad(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindowMode(Context context) {
        // isInMultiWindowMode exists from API 24 on, so the version test must come first. Any
        // context that is not an Activity gives false.
        return Build.VERSION.SDK_INT >= 24 && context instanceof Activity
                && ((Activity) context).isInMultiWindowMode();
    }

    /** A window shorter than the screen (multi-window) is measured by its own metrics. */
    public static boolean shouldUseDisplayHeight(Context context) {
        return isInMultiWindowMode(context);
    }

    /** In multi-window the window does not resize for the keyboard by itself. */
    public static boolean needsRelayout(Context context) {
        return isInMultiWindowMode(context);
    }

    /** The host activity's window is full screen (no status bar). */
    public static boolean isFullScreen(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        // Only the FLAG_FULLSCREEN bit of the window flags is checked; system UI visibility flags
        // are not considered.
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean shouldShowStatusBar(Activity activity) {
        return !isFullScreen(activity);
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimen is looked up by name; gives 0 when the resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the activity's content view; 0 before it is laid out. */
    public static int getContentHeight(Activity activity) {
        View content = activity.getWindow().findViewById(android.R.id.content);
        return content == null ? 0 : content.getHeight();
    }

    /** Dialog windows carry an action bar only from API 11 on. */
    public static boolean shouldAdjustActionBar() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static void adjustActionBar(Window window, ActionBar actionBar) {
        if (actionBar != null) {
            // A null action bar is ignored.
            actionBar.hide();
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodHelper.hideKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideSoftKeyboard(view);
    }

    public static void showSoftKeyboard(View view) {
        InputMethodHelper.showKeyboard(view);
    }

    /**
     * The keyboard is up when it covers more than a quarter of the root view; outRect receives
     * the visible frame.
     */
    public static boolean isSoftKeyboardShown(View view, Context context, Rect outRect) {
        if (view == null) {
            return false;
        }
        // Example: root height 2000 and visible bottom 1200 leave 800 covered. That is more than
        // 500, so the keyboard counts as shown.
        view.getWindowVisibleDisplayFrame(outRect);
        int rootHeight = view.getRootView().getHeight();
        return rootHeight - outRect.bottom > rootHeight / 4;
    }

    public static boolean isSoftInputShown(View view, Activity activity) {
        return isSoftKeyboardShown(view, activity, new Rect());
    }

    /** Readies an overlay that covers the screen: on top, keyboard down. */
    public static void prepareView(View view) {
        // bringToFront reorders the view only within its own parent.
        view.bringToFront();
        hideSoftKeyboard(view);
    }
}

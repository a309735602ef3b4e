/*
 * Static helper that reads the screen width in pixels from the default display's metrics.
 */
package cn.norvavio.note.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    private ScreenUtils() {
        // Throwing here blocks instantiation even when the private constructor is reached by
        // reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills the passed DisplayMetrics in place rather than returning a new one.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}

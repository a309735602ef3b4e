/*
 * Runs a Runnable on a view's next animation frame from API 16, or after 16 ms on older versions.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.os.Build;
import android.view.View;

public class ViewPostUtil {
    public static void postCompat(View v, Runnable r) {
        if (Build.VERSION.SDK_INT >= 16) {
            AnimationCompat.postOnAnimation(v, r);
        } else {
            v.postDelayed(r, 16);
        }
    }
}

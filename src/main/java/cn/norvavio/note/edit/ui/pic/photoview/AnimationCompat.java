/*
 * Hands a runnable to View.postOnAnimation so it runs when the view draws its next animation
 * frame.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AnimationCompat {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}

/*
 * Pushes each animated alpha value from a ValueAnimator into an activity window. The shared layout
 * params object is changed in place and then applied again, so every frame updates how translucent
 * the window is.
 */
package cn.norvavio.note.ui.util;

import android.animation.ValueAnimator;
import android.view.Window;
import android.view.WindowManager;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final WindowManager.LayoutParams layoutParams;
    final Window window;

    AlphaUpdateListener(WindowManager.LayoutParams layoutParams, Window window) {
        this.layoutParams = layoutParams;
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float alpha = (Float) animation.getAnimatedValue();
        layoutParams.alpha = alpha;
        // Writing alpha into the params object alone does not change the window. setAttributes
        // must be called on every frame to apply the new value.
        window.setAttributes(layoutParams);
    }
}

/*
 * Keeps CommonTitleBar.isAnimating true from the start to the end of an animator's run. This lets
 * the title bar tell whether an animation is in progress.
 */
package cn.norvavio.note.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TitleBarAnimatorListener extends AnimatorListenerAdapter {
    final CommonTitleBar titleBar;

    TitleBarAnimatorListener(CommonTitleBar bar) {
        titleBar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so the flag is cleared in that case
        // too.
        titleBar.isAnimating = false;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        titleBar.isAnimating = true;
    }
}

/*
 * On each animation frame, this pushes the animator's current int to the title bar's
 * animationTarget. It then lets the bar react through onAnimationStep.
 */
package cn.norvavio.note.base;

import android.animation.ValueAnimator;

class TitleBarAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CommonTitleBar titleBar;

    TitleBarAnimatorUpdateListener(CommonTitleBar bar) {
        titleBar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an int-valued animator, such as one from ValueAnimator.ofInt. A
        // float-valued animator would throw ClassCastException here.
        int value = (Integer) animator.getAnimatedValue();
        titleBar.applyAnimatedValue(titleBar.animationTarget, value);
        titleBar.onAnimationStep();
    }
}

/*
 * Listener on the start-page logo animator that shows the start controls when the animation ends;
 * a cancel takes the same path, so the controls still appear if the animation is stopped early.
 */
package cn.norvavio.note;

import android.animation.Animator;

class LogoAnimationEndListener implements Animator.AnimatorListener {
    final StartActivity activity;

    LogoAnimationEndListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showStartUsing();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

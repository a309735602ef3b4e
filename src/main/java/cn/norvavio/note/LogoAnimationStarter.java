/*
 * Runnable that startLogoAnimation posts with a 700 ms delay; when it runs, it starts the logo
 * animator.
 */
package cn.norvavio.note;

import android.animation.ObjectAnimator;

class LogoAnimationStarter implements Runnable {
    final StartActivity activity;
    final ObjectAnimator animator;

    LogoAnimationStarter(StartActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.start();
    }
}

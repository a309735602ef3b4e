/*
 * Completes the slide-out started by hidePasscode. When the animation ends or is cancelled, it
 * removes the overlay from the host's content view and clears the host's reference. It then
 * restores a nonzero status bar color and attaches a fresh overlay that is not yet showing.
 */
package cn.norvavio.note.base.passcode;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewGroup;

class PasscodeHideListener implements Animator.AnimatorListener {
    final PasscodeBaseActivity host;

    PasscodeHideListener(PasscodeBaseActivity passcodeBaseActivity) {
        this.host = passcodeBaseActivity;
    }

    void dismissOverlay() {
        try {
            ((ViewGroup) this.host.findViewById(16908290)).removeView(this.host.passcodeView);
            this.host.passcodeView = null;
            if (Build.VERSION.SDK_INT >= 21 && this.host.getStatusBarColor() != 0) {
                this.host.getWindow().setStatusBarColor(this.host.getStatusBarColor());
            }
            // Attaching again right away means the next showPasscode only has to change visibility
            // on the new overlay.
            this.host.attachPasscodeView();
        } catch (Throwable th) {
        }
    }

    public void onAnimationCancel(Animator animator) {
        dismissOverlay();
    }

    public void onAnimationEnd(Animator animator) {
        dismissOverlay();
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}

/*
 * Runs after layout and animates the placeholder from the picture's place in the editor to the
 * center of the photo view. It scales the placeholder up while the background fades in over 200
 * ms. The end position is stored in the fragment's targetX/targetY so ZoomOutRunnable can start
 * from it.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

class ZoomInRunnable implements Runnable {
    final PhotoViewFragment fragment;
    final float centerX;
    final float centerY;
    final ImageView image;

    ZoomInRunnable(PhotoViewFragment fragment, ImageView image,
                   float centerX, float centerY) {
        this.fragment = fragment;
        this.image = image;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public void run() {
        float targetX, targetY, scaleX, scaleY;
        float photoCX = fragment.photoView.getX() + fragment.photoView.getWidth() / 2f;
        float photoCY = fragment.photoView.getY() + fragment.photoView.getHeight() / 2f;
        // Example: a 1080x1920 photo view and a 1000x500 placeholder give ratios of 1.08 and 3.84,
        // so 1.08 is used on both axes.
        scaleX = fragment.photoView.getWidth() / (float) image.getWidth();
        scaleY = fragment.photoView.getHeight() / (float) image.getHeight();
        // Uniform scale that fits the image inside the photo view
        scaleX = (scaleX > scaleY) ? scaleY : scaleX;
        // Because centerX equals marginLeft, this reduces to photoCX minus half the placeholder
        // width. That centers the unscaled box on the photo view, and scaling about the default
        // center pivot keeps it there.
        targetX = photoCX - centerX + fragment.marginLeft - image.getWidth() / 2f;
        fragment.targetX = targetX;
        targetY = photoCY - centerY + fragment.marginTop - image.getHeight() / 2f;
        fragment.targetY = targetY;
        AnimatorSet set = new AnimatorSet();
        Animator moveX = ObjectAnimator.ofFloat(image, View.X, fragment.marginLeft, targetX);
        Animator moveY = ObjectAnimator.ofFloat(image, View.Y, fragment.marginTop, targetY);
        Animator scaleXTo = ObjectAnimator.ofFloat(image, View.SCALE_X, 1f, scaleX);
        Animator scaleYTo = ObjectAnimator.ofFloat(image, View.SCALE_Y, 1f, scaleX);
        Animator fadeIn = ObjectAnimator.ofFloat(fragment.background, View.ALPHA, 0f, 1f);
        set.play(moveX).with(moveY).with(scaleXTo).with(scaleYTo).with(fadeIn);
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(200);
        set.addListener(new ZoomInListener(this));
        set.start();
    }
}

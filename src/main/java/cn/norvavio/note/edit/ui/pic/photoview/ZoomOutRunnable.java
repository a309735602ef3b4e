/*
 * Reverses the zoom-in after layout. It moves the placeholder from the stored targetX/targetY back
 * to the editor margins and scales it from the fit scale down to 1, while the background fades out
 * over 200 ms.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

class ZoomOutRunnable implements Runnable {
    final PhotoViewFragment fragment;
    final ImageView image;

    ZoomOutRunnable(PhotoViewFragment fragment, ImageView image) {
        this.fragment = fragment;
        this.image = image;
    }

    @Override
    public void run() {
        // This is the same fit scale as the zoom-in, recomputed from the current sizes so the
        // placeholder starts at the size of the fitted image. The smaller ratio wins; for example,
        // 1.08 is chosen over 3.84.
        float scaleX = fragment.photoView.getWidth() / (float) image.getWidth();
        float scaleY = fragment.photoView.getHeight() / (float) image.getHeight();
        scaleX = (scaleX > scaleY) ? scaleY : scaleX;
        AnimatorSet set = new AnimatorSet();
        Animator moveX = ObjectAnimator.ofFloat(image, View.X, fragment.targetX, fragment.marginLeft);
        Animator moveY = ObjectAnimator.ofFloat(image, View.Y, fragment.targetY, fragment.marginTop);
        Animator scaleXTo = ObjectAnimator.ofFloat(image, View.SCALE_X, scaleX, 1);
        Animator scaleYTo = ObjectAnimator.ofFloat(image, View.SCALE_Y, scaleX, 1);
        Animator fadeOut = ObjectAnimator.ofFloat(fragment.background, View.ALPHA, 1f, 0f);
        set.play(moveX).with(moveY).with(scaleXTo).with(scaleYTo).with(fadeOut);
        set.setDuration(200);
        set.addListener(new ZoomOutListener(this));
        set.start();
    }
}

/*
 * Drives the window around the fade-in used when a page opens without a bitmap. The activity
 * background turns transparent while the photo view and the background fade up, and it turns black
 * once both are opaque.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.animation.Animator;
import android.view.View;

class FadeInListener implements Animator.AnimatorListener {
    final PhotoViewFragment fragment;

    FadeInListener(PhotoViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ((PhotoViewActivity) fragment.getActivity()).showBlackBackground();
        ((PhotoViewActivity) fragment.getActivity()).showNumLayout();
        fragment.photoView.setVisibility(View.VISIBLE);
        // A load still running when the fade ends gets its spinner back, because onAnimationStart
        // hid it.
        if (fragment.loading) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        ((PhotoViewActivity) fragment.getActivity()).showTransparentBackground();
        fragment.progressBar.setVisibility(View.GONE);
    }
}

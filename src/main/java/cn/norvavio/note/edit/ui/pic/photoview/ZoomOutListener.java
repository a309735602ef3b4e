/*
 * Completes the zoom-out. At the start it clears the fragment background, makes the activity
 * background transparent, hides the real photo view and shows the placeholder. At the end it
 * removes the placeholder and finishes the activity if one is still attached.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.animation.Animator;
import android.view.View;

class ZoomOutListener implements Animator.AnimatorListener {
    final ZoomOutRunnable task;

    ZoomOutListener(ZoomOutRunnable task) {
        this.task = task;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        task.fragment.photoView.setVisibility(View.GONE);
        task.fragment.container.removeView(task.image);
        // The fragment may be detached when the animation ends, so finish is called only when an
        // activity is present.
        if (task.fragment.getActivity() != null) {
            task.fragment.getActivity().finish();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        task.fragment.background.setAlpha(0f);
        ((PhotoViewActivity) task.fragment.getActivity()).showTransparentBackground();
        task.fragment.photoView.setVisibility(View.INVISIBLE);
        task.image.setVisibility(View.VISIBLE);
        task.fragment.progressBar.setVisibility(View.GONE);
    }
}

/*
 * Completes the zoom-in. At the start the activity background clears, the placeholder appears and
 * the spinner hides. At the end the background turns black, the placeholder is removed, and the
 * real photo view, save button and page number are shown.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.animation.Animator;
import android.view.View;

class ZoomInListener implements Animator.AnimatorListener {
    final ZoomInRunnable task;

    ZoomInListener(ZoomInRunnable task) {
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
        ((PhotoViewActivity) task.fragment.getActivity()).showBlackBackground();
        task.fragment.container.removeView(task.image);
        task.fragment.photoView.setVisibility(View.VISIBLE);
        ((PhotoViewActivity) task.fragment.getActivity()).showSaveButton();
        ((PhotoViewActivity) task.fragment.getActivity()).showNumLayout();
        // The spinner comes back only while an async load is still running.
        if (task.fragment.loading) {
            task.fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        ((PhotoViewActivity) task.fragment.getActivity()).showTransparentBackground();
        task.image.setVisibility(View.VISIBLE);
        task.fragment.progressBar.setVisibility(View.GONE);
    }
}

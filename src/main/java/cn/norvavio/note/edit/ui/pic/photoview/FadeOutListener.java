/*
 * Listens to the closing fade. At its start it hides the spinner and clears the activity
 * background; at its end it hides the photo view and finishes the activity.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.animation.Animator;
import android.view.View;

class FadeOutListener implements Animator.AnimatorListener {
    final PhotoViewFragment fragment;

    FadeOutListener(PhotoViewFragment fragment) {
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
        fragment.photoView.setVisibility(View.GONE);
        // The fragment may be detached by the time the fade ends, so finish is called only while
        // an activity is still attached.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        fragment.progressBar.setVisibility(View.GONE);
        ((PhotoViewActivity) fragment.getActivity()).showTransparentBackground();
    }
}

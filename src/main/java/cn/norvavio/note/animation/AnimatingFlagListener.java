/*
 * Animation listener that mirrors whether an animation is running into the static
 * AnimatedFragment.isAnimating: true on start, false on end, with repeats ignored.
 */
package cn.norvavio.note.animation;

import android.view.animation.Animation;

class AnimatingFlagListener
        implements Animation.AnimationListener
{
    final AnimatedFragment owner;

    AnimatingFlagListener(AnimatedFragment paramAnimatedFragment)
    {
        this.owner = paramAnimatedFragment;
    }

    public void onAnimationEnd(Animation paramAnimation)
    {
        // The flag is static, so any one animation ending clears it even if another is still
        // running.
        AnimatedFragment.isAnimating = false;
    }

    public void onAnimationRepeat(Animation paramAnimation)
    {
    }

    public void onAnimationStart(Animation paramAnimation)
    {
        AnimatedFragment.isAnimating = true;
    }
}

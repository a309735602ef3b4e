/*
 * Support-library fragment whose transition animations drive a shared static flag.
 * onCreateAnimation loads the animation resource itself when the superclass gives none, then
 * attaches an AnimatingFlagListener.
 */
package cn.norvavio.note.animation;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimatedFragment extends Fragment
{
    /**
     * Static, so one value is shared by every instance; AnimatingFlagListener sets it on animation
     * start and clears it on end.
     */
    public static boolean isAnimating;

    public Animation onCreateAnimation(int paramInt1, boolean paramBoolean, int paramInt2)
    {
        Animation localAnimation = super.onCreateAnimation(paramInt1, paramBoolean, paramInt2);
        // A nextAnim id of 0 means no animation, so null is returned and no listener is attached.
        if ((localAnimation == null) && (paramInt2 != 0))
            localAnimation = AnimationUtils.loadAnimation(getActivity(), paramInt2);
        if (localAnimation != null)
            localAnimation.setAnimationListener(new AnimatingFlagListener(this));
        return localAnimation;
    }
}

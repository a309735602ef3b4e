/*
 * Runs 150 ms decelerating show/hide animations through ViewCompat: a fade between alpha 0 and 1,
 * or a slide between a given offset and 0. In both, true means show: the start value is set before
 * animating, and the listener sets visibility.
 */
package cn.norvavio.note.animation;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ViewAnimator
{
    private static long animDuration = 150L;

    public static void animateAlpha(View paramView, boolean paramBoolean)
    {
        float f1 = 1.0F;
        if (paramBoolean)
        {
            if (paramView.getAlpha() != 0.0F)
                paramView.setAlpha(0.0F);
        }
        else
            f1 = 0.0F;
        float f2;
        // Example: showing sets alpha to 0 and animates to 1; hiding starts from the current alpha
        // and ends at 0.
        if (paramBoolean)
            f2 = f1;
        else
            f2 = 0.0F;
        long l = animDuration;
        DecelerateInterpolator localDecelerateInterpolator = new DecelerateInterpolator();
        FadeOutListener localFadeOutListener = new FadeOutListener(paramBoolean);
        ViewCompat.animate(paramView).alpha(f2).setDuration(l).setInterpolator(localDecelerateInterpolator).setListener(localFadeOutListener).start();
    }

    public static void animateTranslationY(View paramView, float paramFloat, boolean paramBoolean)
    {
        // Example: showing with offset 100 first jumps to 100 and then slides to 0; hiding slides
        // from the current position to 100.
        if ((paramBoolean) && (paramView.getTranslationY() != paramFloat))
            paramView.setTranslationY(paramFloat);
        float f;
        if (paramBoolean)
            f = 0.0F;
        else
            f = paramFloat;
        long l = animDuration;
        DecelerateInterpolator localDecelerateInterpolator = new DecelerateInterpolator();
        FadeInListener localFadeInListener = new FadeInListener(paramBoolean);
        ViewCompat.animate(paramView).translationY(f).setDuration(l).setInterpolator(localDecelerateInterpolator).setListener(localFadeInListener).start();
    }
}

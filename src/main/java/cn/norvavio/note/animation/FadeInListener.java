/*
 * Animation listener that sets the view VISIBLE (0) at start when built with true, or GONE (8) at
 * end when built with false. The view therefore stays shown for the whole motion;
 * animateTranslationY attaches it.
 */
package cn.norvavio.note.animation;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class FadeInListener extends ViewPropertyAnimatorListenerAdapter
{
    final boolean visible;

    FadeInListener(boolean paramBoolean)
    {
        this.visible = paramBoolean;
    }

    public void onAnimationStart(View paramView)
    {
        if (this.visible)
            paramView.setVisibility(0);
    }

    public void onAnimationEnd(View paramView)
    {
        if (!this.visible)
            paramView.setVisibility(8);
    }
}

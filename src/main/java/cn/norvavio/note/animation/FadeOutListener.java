/*
 * Same show/hide handling for the alpha fade: when built with true the view becomes VISIBLE (0) as
 * the animation starts, otherwise GONE (8) after it ends. animateAlpha attaches it.
 */
package cn.norvavio.note.animation;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

final class FadeOutListener extends ViewPropertyAnimatorListenerAdapter
{
    final boolean visible;

    FadeOutListener(boolean paramBoolean)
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

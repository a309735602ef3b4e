package cn.norvavio.note.animation;

import android.support.v4.view.er;
import android.view.View;

/**
 * Animation listener with the same visibility rules, used for the vertical slide.
 */
final class FadeInListener extends er
{
    final boolean visible;

    FadeInListener(boolean paramBoolean)
    {
        this.visible = paramBoolean;
    }

    /**
     * At start, a view being shown becomes VISIBLE (0) before it slides in.
     */
    public void a(View paramView)
    {
        if (this.visible)
            paramView.setVisibility(0);
    }

    /**
     * At end, a view being hidden becomes GONE (8) after it has slid out.
     */
    public void b(View paramView)
    {
        if (!this.visible)
            paramView.setVisibility(8);
    }
}

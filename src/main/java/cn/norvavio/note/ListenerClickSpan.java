/*
 * Clickable text span that forwards each click to the listener given at construction. Because it
 * also implements View.OnClickListener, it can serve as an ordinary view click listener too.
 */
package cn.norvavio.note;

import android.text.style.ClickableSpan;
import android.view.View;

class ListenerClickSpan extends ClickableSpan
        implements View.OnClickListener
{
    private final View.OnClickListener listener;

    public ListenerClickSpan(StartActivity paramStartActivity, View.OnClickListener paramOnClickListener)
    {
        this.listener = paramOnClickListener;
    }

    public void onClick(View paramView)
    {
        this.listener.onClick(paramView);
    }
}

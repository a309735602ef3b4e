/*
 * Redraws one line's region of the note view; ViewRectListener runs it through View.post.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Rect;

import cn.norvavio.note.edit.blocks.LineLayout;

class InvalidateRectTask implements Runnable
{
    final ViewRectListener listener;
    final Rect rect;
    final LineLayout item;

    InvalidateRectTask(final ViewRectListener listener, final Rect rect,
                       final LineLayout item)
    {
        this.listener = listener;
        this.rect = rect;
        this.item = item;
    }

    @Override
    public void run()
    {
        // Copying leaves the caller's rect unchanged, and the offset by the line's top maps it
        // into view coordinates: (0,10,100,50) on a line at top 200 becomes (0,210,100,250).
        Rect rectTmp = new Rect(this.rect);
        rectTmp.offset(0, this.item.getTop());
        this.listener.view.invalidate(rectTmp);
    }
}

/*
 * Forwards rect invalidations to the note view by posting an InvalidateRectTask, so the redraw
 * runs on the UI thread whichever thread reports it.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Rect;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.LineLayout;

final class ViewRectListener implements RectListener
{
    final NoteEditView view;

    ViewRectListener(final NoteEditView view)
    {
        this.view = view;
    }

    @Override
    public void onInvalidateRect(LineLayout item, final Rect rect)
    {
        this.view.post(new InvalidateRectTask(this, rect, item));
    }
}

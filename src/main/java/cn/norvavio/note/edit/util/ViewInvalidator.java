/*
 * Redraws the whole note view; View.invalidate must be called on the UI thread.
 */
package cn.norvavio.note.edit.util;

import cn.norvavio.note.edit.NoteEditView;

final class ViewInvalidator implements Invalidator
{

    final NoteEditView view;

    ViewInvalidator(final NoteEditView view)
    {
        this.view = view;
    }

    @Override
    public void invalidate()
    {
        this.view.invalidate();
    }
}

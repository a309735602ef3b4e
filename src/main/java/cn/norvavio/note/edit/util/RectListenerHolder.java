/*
 * Holds the shared RectListener for static callers.
 */
package cn.norvavio.note.edit.util;

import cn.norvavio.note.edit.NoteEditView;

public class RectListenerHolder
{
    private static RectListener listener = null;

    public static RectListener getListener()
    {
        // Returns null until setView runs and again after clear, so callers must check for null.
        return listener;
    }

    public static void setView(NoteEditView view)
    {
        listener = new ViewRectListener(view);
    }

    public static void clear()
    {
        listener = null;
    }
}

/*
 * Holds the shared Invalidator for static callers.
 */
package cn.norvavio.note.edit.util;

import cn.norvavio.note.edit.NoteEditView;

public class InvalidatorHolder
{
    private static Invalidator invalidator = null;

    /**
     * Never returns null: when no view is set, or after clear, it creates and keeps a
     * NoopInvalidator until setView replaces it.
     */
    public static Invalidator getInvalidator()
    {
        if (invalidator == null)
        {
            invalidator = new NoopInvalidator();
        }
        return invalidator;
    }

    public static void setView(NoteEditView view)
    {
        invalidator = new ViewInvalidator(view);
    }

    public static void clear()
    {
        invalidator = null;
    }
}

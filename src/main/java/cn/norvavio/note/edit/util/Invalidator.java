/*
 * Requests a redraw; implementations redraw a view or do nothing.
 */
package cn.norvavio.note.edit.util;

public interface Invalidator
{
    public void invalidate();
}

/*
 * Invalidator that does nothing, used until a view is registered.
 */
package cn.norvavio.note.edit.util;

final class NoopInvalidator implements Invalidator
{
    @Override
    public void invalidate()
    {

    }
}

/*
 * Handle for a queued image load that callers attach callbacks to.
 */
package cn.norvavio.note.edit.util;

public abstract class ImageRequest<T>
{
    public abstract void addCallback(ImageCallback<T> callback);
}

/*
 * Reports a failed fetch by calling onError with null on each callback of the listener's task. It
 * then empties that list, which is the same list the request holds.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;

class DeliverFailureTask implements Runnable
{
    final LoadResultListener listener;

    DeliverFailureTask(final LoadResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        for (ImageCallback<Bitmap> callback : this.listener.task.callbacks)
        {
            callback.onError(null);
        }
        this.listener.task.callbacks.clear();
    }
}

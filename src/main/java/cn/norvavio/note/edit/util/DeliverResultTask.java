/*
 * Delivers the outcome of a fetched file to each callback of the listener's task and then empties
 * that list.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;

class DeliverResultTask implements Runnable
{
    final LoadResultListener listener;
    final Bitmap bitmap;

    DeliverResultTask(final LoadResultListener listener, final Bitmap bitmap)
    {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        // Both branches call onSuccess. A bitmap that could not be loaded reaches callbacks as
        // onSuccess(null), not onError, so receivers must accept null there.
        if (this.bitmap != null)
        {
            for (ImageCallback<Bitmap> callback : this.listener.task.callbacks)
            {
                callback.onSuccess(this.bitmap);
            }
        }
        else
        {
            for (ImageCallback<Bitmap> callback : this.listener.task.callbacks)
            {
                callback.onSuccess(null);
            }
        }
        this.listener.task.callbacks.clear();
    }
}

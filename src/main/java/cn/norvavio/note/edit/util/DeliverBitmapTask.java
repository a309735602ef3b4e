/*
 * Posted through EventCenter when LoadTask gets a bitmap at once. It passes the bitmap to each
 * waiting callback, then empties the shared callback list so those callbacks are not called again.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;

class DeliverBitmapTask implements Runnable
{
    final LoadTask task;
    final Bitmap bitmap;

    DeliverBitmapTask(final LoadTask task, final Bitmap bitmap)
    {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        for (ImageCallback<Bitmap> callback : this.task.callbacks)
        {
            callback.onSuccess(this.bitmap);
        }
        this.task.callbacks.clear();
    }
}

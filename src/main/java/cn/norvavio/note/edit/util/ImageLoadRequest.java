/*
 * Represents one image load for a path and collects its callbacks in a list. It shares that list
 * with each LoadTask it posts to the loader thread.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

class ImageLoadRequest extends ImageRequest<Bitmap>
{
    ImageLoadRequest(final ImageLoader loader, final String path,
                     final Rect rect, final String resId)
    {
        this.loader = loader;
        this.path = path;
        this.rect = rect;
        this.resId = resId;
    }

    final ImageLoader loader;
    final String path;
    final Rect rect;
    final String resId;

    List<ImageCallback<Bitmap>> callbacks = new ArrayList<ImageCallback<Bitmap>>();
    Runnable postedTask;

    @Override
    public void addCallback(final ImageCallback<Bitmap> callback)
    {
        // onStart runs at once on the caller's thread, before any loading is queued.
        callback.onStart();
        this.callbacks.add(callback);

        // While the path is pending, the callback only joins the shared list and is served when
        // that load finishes. Otherwise each call posts a fresh LoadTask.
        if (!this.loader.pendingRequests.containsKey(this.path))
        {
            this.postedTask = new LoadTask(this.loader, this, this.callbacks,
                                           this.path, this.rect, this.resId);
            this.loader.loaderHandler.post(this.postedTask);
        }
    }
}

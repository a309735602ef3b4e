/*
 * Runs on the loader thread for one request. A bitmap from the cache or from disk is delivered at
 * once. If the file does not exist, the request is recorded in pendingRequests and the path goes
 * to NoteServiceFacade.uploadFile, whose LoadResultListener finishes the load.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.util.List;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.core.util.NoteFiles;

class LoadTask implements Runnable
{
    public LoadTask(final ImageLoader loader, final ImageRequest request,
                    List<ImageCallback<Bitmap>> callbacks, String path, Rect rect,
                    final String resId)
    {
        this.loader = loader;
        this.path = path;
        this.rect = rect;
        this.callbacks = callbacks;
        this.request = request;
        this.resId = resId;
    }

    final ImageLoader loader;
    ImageRequest request;
    String path;
    Rect rect;
    final String resId;
    /**
     * This is the same list object as the request's callbacks, so callbacks added while the path
     * is pending are served by this task's result.
     */
    List<ImageCallback<Bitmap>> callbacks;

    @Override
    public void run()
    {
        try
        {
            Bitmap bitmap = ImageLoader.loadBitmap(path, rect);
            if (bitmap != null)
            {
                // Removed before delivery so the path no longer counts as pending and a new
                // request can post its own load.
                this.loader.pendingRequests.remove(this.path);
                EventCenter.getInstance().post(
                        new DeliverBitmapTask(this, bitmap));
            }
            else
            {
                // A file that exists but fails to decode, or a path already pending, ends here and
                // no callback is invoked.
                File file = new File(this.path);
                if (!file.exists())
                {
                    if (!this.loader.pendingRequests.containsKey(this.path))
                    {
                        this.loader.pendingRequests.put(this.path, this.request);

                        String fileName = FileUtils.getFileName(this.path);
                        fileName = NoteFiles.decodePath(fileName);
                        NoteServiceFacade.uploadFile(this.resId, fileName, this.path,
                                                     new LoadResultListener(this));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions are only logged, and the callbacks then receive nothing.
            Log.e("AsyncImageLoadThread", e.toString());
        }
    }
}

/*
 * Loads note images off the UI thread. requestImage returns a request for a path, and the
 * request's addCallback posts a LoadTask to a single background HandlerThread. pendingRequests
 * maps each path whose file is being fetched to its request, so later requests for that path reuse
 * it. Results return through EventCenter.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

import cn.norvavio.note.base.AppLog;

public class ImageLoader<T>
{
    /**
     * Reads from BitmapCache and decodes into it on a miss. Any exception, including one from a
     * null rect, is caught and gives null.
     */
    public static Bitmap loadBitmap(String path, Rect rect)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapCache.getInstance().getCached(
                    path, rect.width(), rect.height());

            if (bitmap == null && BitmapCache.getInstance().preload(path,
                                                                    rect.width(), rect.height()))
            {
                bitmap = BitmapCache.getInstance().getCached(path,
                                                             rect.width(), rect.height());
            }
        }
        catch (Exception e)
        {
            bitmap = null;
        }
        return bitmap;
    }

    public static ImageLoader getInstance()
    {
        if (instance == null)
        {
            instance = new ImageLoader();
        }
        return instance;
    }

    private static ImageLoader instance;

    /**
     * Runs only once. pendingRequests is created here, so it exists only after the first
     * requestImage call.
     */
    private void startLoaderThread()
    {
        if (loaderThread == null)
        {
            loaderThread = new HandlerThread("AsyncImageLoadThread");
            loaderThread.start();
            loaderHandler = new Handler(loaderThread.getLooper());
            pendingRequests = new HashMap<String, ImageRequest>();
        }
    }

    private HandlerThread loaderThread;
    Handler loaderHandler;
    Map<String, ImageRequest> pendingRequests;

    public ImageRequest<Bitmap> requestImage(String path, Rect rect,
                                             String resId)
    {
        startLoaderThread();

        ImageRequest<Bitmap> request;
        // A new request is not stored here; LoadTask registers it only when the file is missing
        // and a fetch starts.
        if (pendingRequests.containsKey(path))
        {
            AppLog.warning("AsyncImageLoadThread", path + " the task is exist");
            request = pendingRequests.get(path);
        }
        else
        {
            request = new ImageLoadRequest(this, path, rect, resId);
        }
        return request;
    }
}

/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by file path, bounded to a sixth of
 * the heap limit in bytes. preload decodes and stores a bitmap on a miss, getCached reads an
 * entry, and evictAll or clearCache empties the cache. Every cache access holds the lruCache
 * monitor, while decoding runs outside it.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import cn.norvavio.note.base.util.BitmapDecoder;

public class BitmapCache
{
    private static BitmapCache instance;

    public static BitmapCache getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Does nothing if getInstance has never run, because no cache exists yet.
     */
    public static void clearCache()
    {
        if (instance != null)
        {
            instance.evictAll();
        }
    }

    private LruCache<String, Bitmap> lruCache;

    private BitmapCache()
    {
        // The cast applies to maxMemory before the division. With a 256 MB limit the budget is
        // 268435456 / 6 = 44739242, counted in bytes because BitmapLruCache measures each entry
        // with getByteCount.
        int maxSize = (int) Runtime.getRuntime().maxMemory() / 6;
        lruCache = new BitmapLruCache(this, maxSize);
    }

    /**
     * Returns true only when it decoded and stored a new entry; an existing entry or any exception
     * gives false. A decoded bitmap larger than the request in either dimension is scaled to
     * exactly reqWidth by reqHeight.
     */
    public boolean preload(String path, int reqWidth, int reqHeight)
    {
        try
        {
            Bitmap temp = null;
            synchronized (lruCache)
            {
                temp = lruCache.get(path);
            }
            if (temp == null)
            {
                Bitmap bitmap = BitmapDecoder.decodeBitmap(path, reqWidth,
                                                            reqHeight, Bitmap.Config.RGB_565, false);
                if (bitmap.getWidth() > reqWidth
                        || bitmap.getHeight() > reqHeight)
                {
                    Bitmap b = Bitmap.createScaledBitmap(bitmap, reqWidth,
                                                         reqHeight, false);
                    bitmap = b;
                }
                synchronized (lruCache)
                {
                    lruCache.put(path, bitmap);
                }
                return true;
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }

    public Bitmap getCached(String path, int reqWidth, int reqHeight)
    {
        try
        {
            synchronized (lruCache)
            {
                // Entries are keyed by path alone, so the entry for a path is returned whatever
                // size is asked for.
                return lruCache.get(path);
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public void evictAll()
    {
        synchronized (lruCache)
        {
            lruCache.evictAll();
        }
    }
}

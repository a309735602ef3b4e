/*
 * Sizes cache entries by getByteCount, so the maxSize passed in by BitmapCache works as a byte
 * budget rather than an entry count.
 */
package cn.norvavio.note.edit.util;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>
{
    final BitmapCache owner;

    BitmapLruCache(BitmapCache owner, int maxSize)
    {
        super(maxSize);
        this.owner = owner;
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap)
    {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap)
    {
        return sizeOfBitmap(key, bitmap);
    }

}

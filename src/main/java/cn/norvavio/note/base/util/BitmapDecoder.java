package cn.norvavio.note.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file at a reduced size: the sample size keeps both sides at least as large as
 * the requested ones, so callers scale the result down themselves.
 */
public class BitmapDecoder {

    /**
     * With sampleSizeExact the sample size is the whole ratio of the sizes; otherwise it is the
     * largest power of two within that ratio.
     */
    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight, Bitmap.Config config,
            boolean sampleSizeExact) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only pass returns no bitmap and only fills outWidth and outHeight. If the file
        // cannot be read these are not positive, and the ratio stays 1.
        BitmapFactory.decodeFile(path, options);

        int ratio = 1;
        if (reqWidth > 0 && reqHeight > 0 && options.outWidth > 0 && options.outHeight > 0) {
            // Integer division rounds down, so neither side ends below the request. Example:
            // 4000x3000 for 1000x1000 gives min(4, 3) = 3.
            ratio = Math.max(1, Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight));
        }
        int sampleSize = 1;
        if (sampleSizeExact) {
            sampleSize = ratio;
        } else {
            // Ratio 3 gives 2, ratio 8 gives 8, ratio 1 gives 1.
            while (sampleSize * 2 <= ratio) {
                sampleSize *= 2;
            }
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        // May return null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }
}

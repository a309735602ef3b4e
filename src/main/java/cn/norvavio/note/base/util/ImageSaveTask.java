/*
 * Runs ImageUtil.saveBitmapToFile on an AsyncTask background thread so that compressing and
 * writing a bitmap does not block the caller. ImageUtil.saveBitmap starts it when asynchronous
 * saving is requested.
 */
package cn.norvavio.note.base.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

class ImageSaveTask extends AsyncTask<Void, Void, Integer>
{
    private Bitmap bitmap;
    private String path;
    private File file;
    /**
     * True selects PNG encoding and false selects JPEG. compressImage passes its keepGif argument
     * through to here.
     */
    private final boolean png;

    ImageSaveTask(Bitmap bm , String srcPath, File dstPath, boolean isPng)
    {
        this.bitmap = bm;
        this.path = srcPath;
        this.file = dstPath;
        this.png = isPng;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        ImageUtil.saveBitmapToFile(bitmap, path, file, png);
        return 0;
    }
}

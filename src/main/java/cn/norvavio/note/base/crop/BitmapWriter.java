/*
 * Compresses a bitmap into a file as a Runnable task, creating the parent directories first; any
 * failure is swallowed and the stream is closed quietly, so the caller gets no signal of success.
 */
package cn.norvavio.note.base.crop;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

final class BitmapWriter implements Runnable {
    final File file;
    final Bitmap bitmap;
    final Bitmap.CompressFormat format;
    final int quality;

    BitmapWriter(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        this.file = file;
        this.bitmap = bitmap;
        this.format = format;
        this.quality = quality;
    }

    public void run() {
        OutputStream stream = null;
        try {
            // The result of mkdirs is ignored; if the directory cannot be made, opening the stream
            // throws and the catch absorbs it.
            file.getParentFile().mkdirs();
            stream = new FileOutputStream(file);
            bitmap.compress(format, quality, stream);
            stream.flush();
        } catch (Throwable e) {
            // write failures are ignored
        } finally {
            IoUtil.closeQuietly(stream);
        }
    }
}

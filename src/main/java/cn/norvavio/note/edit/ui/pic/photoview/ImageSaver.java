package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a picture to the gallery: copies it into the shared Pictures folder under the given name
 * and has the media scanner add it.
 */
public class ImageSaver {
    /**
     * Returns the saved file, or null when the source is missing or the copy fails. A file of that
     * name already there is replaced.
     */
    public static File save(Context context, File source, String fileName) {
        if (source == null || !source.exists()) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // If the folder cannot be created, the save ends with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // Opening the stream empties an existing file of the same name, which is how it gets
            // replaced.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A partly written copy is removed so the media scanner is never given a broken
            // picture.
            target.delete();
            return null;
        } finally {
            // Both streams are closed even after a failure, and a failing close is ignored.
            closeQuietly(in);
            closeQuietly(out);
        }
        // The scan is asynchronous and may finish after this method returns. The application
        // context is passed so the scan does not hold an activity.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{target.getAbsolutePath()}, null, null);
        return target;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

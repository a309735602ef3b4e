package cn.norvavio.note.base.util;

import android.content.Context;

import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.ui.util.CacheDirs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the app's screens, on top of core FileUtils: delete a file or a whole folder,
 * copy files and streams, and temporary files in the app's cache.
 */
public class FileUtil {

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        // A null file is ignored.
        if (file != null) {
            FileUtils.deleteRecursively(file);
        }
    }

    public static void deleteAll(File dir) {
        deleteFile(dir);
    }

    public static void delete(File file) {
        deleteFile(file);
    }

    /** True when dest holds a copy of src afterwards. */
    public static boolean copyFile(File src, File dest) {
        try {
            FileUtils.copyFile(src, dest);
            // Checks only that both files exist afterwards, not their content. Gives false for a
            // null or missing src even when no exception came.
            return src != null && src.exists() && dest.exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(File src, String destPath) {
        return copyFile(src, new File(destPath));
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Flushes but closes neither stream; the caller owns both.
        out.flush();
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        copyStream(in, out);
    }

    /** A new empty file in the app's internal cache. */
    public static File getTempFile(Context context) throws IOException {
        // Gets a unique name such as "temp123.tmp". Nothing deletes it on its own.
        return File.createTempFile("temp", ".tmp", CacheDirs.getInternalCacheDir(context));
    }

    /**
     * Whether a picked file is the app's own temporary copy (in one of its cache folders), which
     * may go once its content is taken.
     */
    public static boolean shouldDelete(File file, Context context) {
        if (file == null || context == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        // Either cache folder may be null, e.g. with no external storage, and then counts as no
        // match.
        return isUnder(path, context.getCacheDir()) || isUnder(path, context.getExternalCacheDir());
    }

    private static boolean isUnder(String path, File dir) {
        // The separator is appended, so "/cache2/x" is not under "/cache" and the folder itself
        // does not count. Absolute paths are compared, not canonical ones.
        return dir != null && path.startsWith(dir.getAbsolutePath() + File.separator);
    }
}

/*
 * Resolves cache, log, image and theme directories and creates them on demand. Each getter first
 * deletes a plain file that sits at the target path, then runs mkdirs, and returns the File either
 * way. The network-log and Picasso directories are built on top of the external and internal cache
 * getters, so they inherit their parent's cleanup and creation.
 */
package cn.norvavio.note.ui.util;

import android.content.Context;
import android.os.Environment;

import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.edit.util.NoteFileUtil;

import java.io.File;

public class CacheDirs {

    public static File getInternalCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        // A file occupying the cache path would make mkdirs fail, so it is removed first.
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getExternalCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            // This fallback runs only when the platform reports no external cache directory. It
            // rebuilds the conventional path under external storage by hand, for example <external
            // storage>/Android/data/<package>/cache.
            String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache";
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
        }
        if (cacheDir.exists() && cacheDir.isFile()) {
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static File getNetworkLogDir(Context context) {
        File cacheDir = getExternalCacheDir(context);
        // The external cache getter has already run its delete and create steps. Only the
        // networkLog child needs the same treatment here.
        File netDir = new File(cacheDir, "networkLog");
        if (netDir.exists() && netDir.isFile()) {
            netDir.delete();
        }
        if (!netDir.exists()) {
            netDir.mkdirs();
        }
        return netDir;
    }

    public static File getPicassoCacheDir(Context context) {
        File cacheDir = getInternalCacheDir(context);
        // The path has two levels. mkdirs creates both image and image/picasso when neither
        // exists.
        File cacheByPicasso = new File(cacheDir, "image/picasso");
        if (cacheByPicasso.exists() && cacheByPicasso.isFile()) {
            cacheByPicasso.delete();
        }
        if (!cacheByPicasso.exists()) {
            cacheByPicasso.mkdirs();
        }
        return cacheByPicasso;
    }

    public static File getThemeDir(Context context, String id, String name) {
        File themeCacheDir = new File(NoteFileUtil.getFilesDir(context), "theme");
        // The id is passed through localIfBlank before use, and name becomes a subdirectory under
        // it. The result is <files dir>/theme/<localIfBlank(id)>/<name>.
        File specificThemeDir = new File(themeCacheDir, NoteFileUtil.localIfBlank(id) + File.separator +
                name);
        if (specificThemeDir.exists() && specificThemeDir.isFile()) {
            // FileUtils.deleteFile is used here in place of File.delete, which the other getters
            // call.
            FileUtils.deleteFile(specificThemeDir);
        }
        if (!specificThemeDir.exists()) {
            specificThemeDir.mkdirs();
        }
        return specificThemeDir;
    }
}

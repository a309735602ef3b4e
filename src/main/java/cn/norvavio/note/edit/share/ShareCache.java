/*
 * Stores a share image as numbered JPEG strips in a ".share/data" folder and then draws them into
 * one bitmap saved as a PNG screenshot. The folder sits under the external cache when storage is
 * mounted and under the internal cache otherwise. Callers add strips top to bottom with
 * addImagePart, then call mergeCachedImages with a bitmap large enough for the decoded strips, and
 * may remove everything with clearCache. Each strip is named from the count of files already
 * present, and the merge deletes the strip folder once the PNG is written.
 */
package cn.norvavio.note.edit.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;

import cn.norvavio.note.base.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ShareCache {

    private Context context;
    private int totalHeight;

    public ShareCache(Context context) {
        this.context = context;
    }

    private File ensureShareDir() throws IOException {
        File storeFile = resolveShareRoot();
        // A plain file sitting at the folder path is deleted so that mkdirs can create the
        // directory; a failed mkdirs is reported as an IOException.
        if (storeFile.exists() && storeFile.isFile()) {
            FileUtil.deleteFile(storeFile);
        }
        if (!storeFile.exists()) {
            if (!storeFile.mkdirs()) {
                throw new IOException();
            }
        }
        return storeFile;
    }

    private File resolveShareRoot() {
        File f;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            f = context.getExternalCacheDir();
        } else {
            f = context.getCacheDir();
        }

        return new File(f, ".share");
    }

    private File ensureDataDir() throws DirCreateFailException, IOException {
        File file = new File(ensureShareDir(), "data");

        // This is the same repair as in ensureShareDir, one level deeper, except that a failed
        // mkdirs throws DirCreateFailException.
        if (file.exists() && file.isFile()) {
            FileUtil.deleteFile(file);
        }

        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw new DirCreateFailException();
            }
        }
        return file;
    }

    public File mergeCachedImages(int height, Bitmap bitmap) throws DirCreateFailException, IOException {
        File cachedDataDir = ensureDataDir();
        File[] imageParts = cachedDataDir.listFiles();
        // listFiles returns null when the folder can't be listed; the merge then returns null
        // without writing a screenshot.
        if (imageParts == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each strip is decoded at half its width and height, so a 1080 by 2000 strip becomes 540
        // by 1000 and the next strip is drawn at y 1000; the bitmap needs room for these halved
        // sizes.
        options.inSampleSize = 2;
        Canvas canvas = new Canvas(bitmap);
        int y = 0;
        // listFiles does not sort, so strips are ordered by the numeric index in their names
        // (shorter name first, then by name) before being drawn.
        Arrays.sort(imageParts, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int diff = a.getName().length() - b.getName().length();
                return diff != 0 ? diff : a.getName().compareTo(b.getName());
            }
        });
        for (int i = 0; i < imageParts.length; i++) {
            Bitmap part = BitmapFactory.decodeFile(imageParts[i].getAbsolutePath(), options);
            canvas.drawBitmap(part, 0, y, null);
            y += part.getHeight();
        }
        File target = getScreenshotFile(true);
        // compressPng recycles the passed bitmap, so the caller can't draw with it after the
        // merge.
        compressPng(bitmap, target);
        FileUtil.deleteAll(cachedDataDir);
        return target;
    }

    public File getScreenshotFile(boolean asPng) {
        // asPng picks screenshot.png or screenshot.jpeg in the share root; any earlier file with
        // that name is deleted and recreated empty.
        File store = new File(resolveShareRoot(), "screenshot." + (asPng ? "png" : "jpeg"));
        if (store.exists() && store.isFile()) {
            FileUtil.deleteFile(store);
        }
        if (!store.exists()) {
            try {
                if (store.getParentFile().exists() && store.getParentFile().isFile()) {
                    FileUtil.deleteAll(store.getParentFile());
                }
                if (!store.getParentFile().exists()) {
                    store.getParentFile().mkdirs();
                }
                store.createNewFile();
            } catch (IOException e) {
                // An IOException is only printed, and the File is still returned, possibly without
                // having been created.
                e.printStackTrace();
            }
        }
        return store;
    }


    public void clearCache() {
        File cacheDir = resolveShareRoot();
        FileUtil.deleteAll(cacheDir);
    }

    public void addImagePart(Bitmap bmp) throws DirCreateFailException, IOException {
        totalHeight += bmp.getHeight();
        File storeFile = ensureDataDir();
        File[] imageParts = storeFile.listFiles();
        String name;
        if (imageParts == null) {
            name = "img" + 0 + ".JPEG";
        } else {
            // With img0.JPEG and img1.JPEG already stored, the new strip becomes img2.JPEG, so the
            // names follow the order of the addImagePart calls.
            name = "img" + imageParts.length + ".JPEG";
        }
        storeFile = new File(storeFile, name);
        compressJpeg(bmp, storeFile);
        bmp.recycle();
    }

    public boolean compressJpeg(Bitmap bmp, File storeFile) throws IOException {
        OutputStream stream = new FileOutputStream(storeFile);
        // The image is written at quality 100, and the bitmap is recycled afterwards, so the
        // caller can't use it again.
        boolean result = bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
        bmp.recycle();
        return result;
    }

    public void compressPng(Bitmap bmp, File storeFile) throws IOException {
        OutputStream stream = new FileOutputStream(storeFile);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        bmp.recycle();
    }

    public class DirCreateFailException extends Exception {

        public DirCreateFailException() {
            super("DirCreateFailException");
        }
    }
}

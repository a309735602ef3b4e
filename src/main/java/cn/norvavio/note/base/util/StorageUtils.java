/*
 * Reports the free space on the file system that holds a path, as StatFs block size times
 * available block count.
 */
package cn.norvavio.note.base.util;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

    /**
     * 返回剩余存储空间的大小
     *
     * @param path path to check
     * @return available bytes, or -1 if path is empty or does not exist
     */
    public static long getAvailableStorage(String path) {
        long availableStorage = -1L;

        // An empty path or one that does not exist returns -1 before any StatFs is built.
        if(TextUtils.isEmpty(path) || !new File(path).exists()) {
            return availableStorage;
        }


        StatFs mStatFs = new StatFs(path);
        long unit;
        long availcount;
        // The long getters exist from API 18; older releases use the int getters, whose values
        // widen to long before the multiply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            unit = mStatFs.getBlockSizeLong();
            availcount = mStatFs.getAvailableBlocksLong();
        } else {
            unit = mStatFs.getBlockSize();
            availcount = mStatFs.getAvailableBlocks();
        }
        // Example: 4096-byte blocks with 1000 available give 4,096,000 bytes.
        availableStorage = unit * availcount;


        return availableStorage;
    }
}

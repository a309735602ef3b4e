/*
 * Downloads through StorageUtils into a temporary file next to the destination, renames the result
 * onto the destination and reports success; any Throwable is printed and reported as error -1.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.storage.StorageUtils;

import java.io.File;

final class FileDownloadTask implements Task<Void> {
    FileDownloadTask() {

    }

    @Override
    public void execute(ResultCallback<Void> callback, Object... arguments) {

        // arguments[0] to [2] go to StorageUtils.download unchanged, and arguments[3] is the
        // destination path.
        String dest = (String) arguments[3];
        String temp = dest.concat(".temp" + System.currentTimeMillis());

        File f = new File(temp);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        try {

            File ret = StorageUtils.download((String) arguments[0], (String) arguments[1],
                                             (String) arguments[2], f);
            ret.renameTo(new File(dest));
            callback.onSuccess(null);
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onError(-1);
        } finally {
            f.delete();
        }
    }
}

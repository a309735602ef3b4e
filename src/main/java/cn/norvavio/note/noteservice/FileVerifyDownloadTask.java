/*
 * Downloads a skin resource into a temporary file, checks its MD5 against an expected value and
 * renames it onto the destination only on a match; progress reaches the caller through
 * DownloadProgressListener, and a mismatch or any Throwable reports -1.
 */
package cn.norvavio.note.noteservice;

import android.text.TextUtils;

import cn.norvavio.note.base.util.Md5Util;
import cn.norvavio.sdk.skin.SkinApi;

import java.io.File;

final class FileVerifyDownloadTask implements Task<Void> {
    FileVerifyDownloadTask() {

    }

    @Override
    public void execute(ResultCallback<Void> callback, Object... arguments) {

        String dest = (String) arguments[2];
        String temp = dest.concat(".temp" + System.currentTimeMillis());

        File f = new File(temp);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }

        try {

            SkinApi.downloadResource((String) arguments[0], (String) arguments[1], f,
                                     new DownloadProgressListener(this, callback));
            String verifyCode = Md5Util.md5OfFile(f);
            // TextUtils.equals compares exactly, so the expected digest in arguments[3] must use
            // the same letter case as the output of Md5Util.
            if (TextUtils.equals(verifyCode, (String) arguments[3])) {
                f.renameTo(new File((String) arguments[2]));
                callback.onSuccess(null);
            } else {
                callback.onError(-1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onError(-1);
        } finally {
            f.delete();
        }
    }
}

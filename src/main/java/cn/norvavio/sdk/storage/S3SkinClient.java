/*
 * Shared S3 client for skin files, configured from credentials the storage API issues for a token.
 * getConfigured reuses the single instance until its credentials near expiry, then refetches.
 * download copies an object to a local file while reporting progress.
 */
package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.skin.ProgressListener;
import cn.norvavio.sdk.credential.StsCredentials;
import cn.norvavio.util.http.ResponseFailException;

import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class S3SkinClient extends S3Client {

    private static S3SkinClient instance = new S3SkinClient();

    private S3SkinClient() {

    }

    public static S3SkinClient getInstance() {
        return instance;
    }

    public S3SkinClient getConfigured(String token) throws ResponseFailException {
        if (instance.isInitialized() && !instance.isExpired()) {
            return instance;
        }
        return instance.fetchSkinConfig(token);
    }

    /**
     * progressListener must be non-null, since it is called after every chunk with the running
     * byte count and the object's content length. A 2500-byte object read in full 1024-byte chunks
     * reports 1024, 2048 and 2500 against a total of 2500.
     */
    public File download(String fileKey, File file, ProgressListener progressListener) throws IOException {
        S3Object o = getObject(fileKey);

        InputStream ins = null;
        OutputStream os = null;

        try {
            ins = o.getObjectContent();
            long total = o.getObjectMetadata().getContentLength();
            os = new FileOutputStream(file);
            final int buf_len = 1024;
            byte[] buf = new byte[buf_len];
            int len;
            long current = 0;
            while ((len = ins.read(buf)) > 0) {
                os.write(buf, 0, len);
                current += len;
                progressListener.onProgress(current, total);
            }

            os.close();
        } finally {
            // The object is closed even on failure, which releases its connection.
            o.close();
            if (os != null) {
                os.close();
            }
        }

        return file;
    }

    /**
     * Replaces the instance's credentials only when the response succeeds with data; otherwise it
     * throws and leaves them as they were.
     */
    public S3SkinClient fetchSkinConfig(String token) throws ResponseFailException {
        ApiResponse<StsCredentials> response = StorageApi.requestSkin(token);
        StsCredentials res = response.data;
        if (response.isSuccess() && res != null) {
            instance.applyConfig(res, token);
        } else {
            throw new ResponseFailException("get skin configure failure");
        }

        return instance;
    }

    public S3Object getObject(String fileKey) {
        GetObjectRequest request = new GetObjectRequest(bucket, fileKey);

        return s3Client.getObject(request);
    }
}

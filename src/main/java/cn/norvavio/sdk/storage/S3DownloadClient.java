/*
 * Shared S3 client for downloads, whose temporary credentials come from the storage API.
 * getConfigured reuses the single instance while its credentials are not yet within their expiry
 * margin, and otherwise fetches new ones for the given file key. download and doesObjectExist then
 * use the bucket from the last configuration.
 */
package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.credential.StsCredentials;
import cn.norvavio.util.http.ResponseFailException;

import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class S3DownloadClient extends S3Client {

    private static S3DownloadClient instance = new S3DownloadClient();

    private S3DownloadClient() {

    }

    public static S3DownloadClient getInstance() {
        return instance;
    }

    /**
     * Always returns the static instance; the file key is sent only when a refetch is needed.
     */
    public S3DownloadClient getConfigured(String token, String fileKey) throws ResponseFailException {
        if (instance.isInitialized() && !instance.isExpired()) {
            return instance;
        }

        return instance.fetchDownloadConfig(token, fileKey);
    }

    /**
     * Requires a prior configuration, since bucket and s3Client are set only by applying fetched
     * credentials.
     */
    public S3Object getObject(String fileKey) {
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucket, fileKey);

        return s3Client.getObject(getObjectRequest);
    }

    /**
     * download file
     * @param fileKey file path
     * @param file file
     * @return
     */
    public File download(String fileKey, File file) throws IOException {
        S3Object o = getObject(fileKey);

        InputStream ins = null;
        OutputStream os = null;

        try {
            ins = o.getObjectContent();
            os = new FileOutputStream(file);
            final int buf_len = 1024;
            byte[] buf = new byte[buf_len];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 1024 bytes is written as soon as it is read.
            while ((len = ins.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
        } finally {
            // Closing the S3 object releases its connection even when copying fails.
            o.close();
            if (os != null) {
                os.close();
            }
        }

        return file;
    }


    /**
     * A failed response or missing data throws without touching the existing configuration.
     */
    public S3DownloadClient fetchDownloadConfig(String token, String fileKey) throws ResponseFailException {
        ApiResponse<StsCredentials> response = StorageApi.requestDownload(token, fileKey);
        StsCredentials res = response.data;
        if (response.isSuccess() && res != null) {
            instance.applyConfig(res, token);
        } else {
            throw new ResponseFailException("get upload configure failure");
        }

        return instance;
    }

    public boolean doesObjectExist(String fileKey) {
        return s3Client.doesObjectExist(bucket, fileKey);
    }
}

/*
 * Shared S3 client for uploads, using credentials the storage API issues per token. getConfigured
 * reuses the single instance until it nears expiry and then refetches. Uploads go to the bucket
 * from that configuration.
 */
package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.credential.StsCredentials;
import cn.norvavio.util.http.ResponseFailException;

import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;

public class S3UploadClient extends S3Client {

    private static S3UploadClient instance = new S3UploadClient();

    private S3UploadClient() {

    }

    public static S3UploadClient getInstance() {
        return instance;
    }

    public S3UploadClient getConfigured(String token) throws ResponseFailException {
        if (instance.isInitialized() && !instance.isExpired()) {
            return instance;
        }

        return instance.fetchUploadConfig(token);
    }

    /**
     * Plain upload with neither an ACL nor a content type.
     */
    public PutObjectResult upload(File file, String fileKey) {
        return uploadWithOptions(file, fileKey, null, null);
    }

    /**
     * The ACL is set only when one is given, and content-type metadata only when format is
     * non-empty; otherwise neither is added to the request.
     */
    public PutObjectResult uploadWithOptions(File file, String fileKey, CannedAccessControlList acl, String format) {
        PutObjectRequest request = new PutObjectRequest(bucket, fileKey, file);
        if (acl != null) {
            request.setCannedAcl(acl);
        }
        if (format != null && !format.isEmpty()) {
            ObjectMetadata metadata = new ObjectMetadata();
            metadata.setContentType(format);
            request.setMetadata(metadata);
        }
        return s3Client.putObject(request);
    }

    /**
     * On failure or empty data it throws before applyConfig, so the previous credentials stay in
     * place.
     */
    public S3UploadClient fetchUploadConfig(String token) throws ResponseFailException {

        ApiResponse<StsCredentials> response = StorageApi.requestUpload(token);
        StsCredentials res = response.data;
        if (response.isSuccess() && res != null) {
            instance.applyConfig(res, token);
        } else {
            throw new ResponseFailException("get upload configure failure");
        }

        return instance;
    }
}

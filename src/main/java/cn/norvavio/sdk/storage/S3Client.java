package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.sdk.credential.StsCredentials;
import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.util.CryptoUtils;
import cn.norvavio.util.http.ResponseFailException;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Shared S3 state behind the upload, download and skin clients: client, bucket, key prefix and
 * expiry.
 */
public class S3Client {

    protected AmazonS3 s3Client;

    protected String bucket;

    protected String pathPrefix;

    protected long expiresAt;

    /**
     * The three secrets arrive encrypted with a key from the note info for this token. Any
     * failure, including decrypting or a bad region name, becomes ResponseFailException.
     * The credentials last "duration" seconds from now.
     */
    protected void applyConfig(StsCredentials args, String token) throws ResponseFailException {
        String key = WpsSdk.getNoteInfo(token);
        try {
            String accessKeyId = CryptoUtils.decrypt(args.getAccessKeyId(),key);
            String secretAccessKey = CryptoUtils.decrypt(args.getSecretAccessKey(),key);
            String sessionToken = CryptoUtils.decrypt(args.getSessionToken(),key);
            String bucket = args.getBucket();
            init(accessKeyId, secretAccessKey, sessionToken,
                    args.getRegion(),
                    bucket,
                    args.getKeyPrefix(),
                    System.currentTimeMillis() + args.getDuration() * 1000);
        } catch (Throwable e) {
            throw new ResponseFailException(e);
        }
    }

    public void init(String accessKeyId, String secretAccessKey, String sessionToken, String region, String bucket, String pathPrefix, long expiresAt) {
        BasicSessionCredentials credentials = new BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken);

        s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        // A configured endpoint (a local S3-style store) replaces the AWS host of the region.
        if (!BaseConfig.s3Endpoint.isEmpty()) {
            s3Client.setEndpoint(BaseConfig.s3Endpoint);
            s3Client.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }

        this.bucket = bucket;
        this.pathPrefix = pathPrefix;
        this.expiresAt = expiresAt;
    }

    /**
     * After reset isInitialized is false, so the next getConfigured fetches new credentials.
     */
    public void reset() {
        s3Client = null;
        bucket = null;
        pathPrefix = null;
        expiresAt = 0;
    }

    public boolean isInitialized() {
        return s3Client != null;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    /**
     * True from one minute before expiresAt on; after reset, expiresAt 0 is always expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > expiresAt - 1 * 60 * 1000;
    }
}

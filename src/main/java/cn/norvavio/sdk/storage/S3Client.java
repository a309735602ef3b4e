package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.sdk.credential.StsCredentials;
import cn.norvavio.util.CipherUtils;
import cn.norvavio.util.http.ResponseFailException;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;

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
     */
    protected void applyConfig(StsCredentials args, String token) throws ResponseFailException {
        String key = WpsSdk.getNoteInfo(token);
        try {
            String accessKeyId = CipherUtils.decrypt(args.getAccessKeyId(),key);
            String secretAccessKey = CipherUtils.decrypt(args.getSecretAccessKey(),key);
            String sessionToken = CipherUtils.decrypt(args.getSessionToken(),key);
            String bucket = args.getBucket();
            init(accessKeyId, secretAccessKey, sessionToken,
                    args.getRegion(),
                    bucket,
                    args.getKeyPrefix(),
                    args.getDuration());
        } catch (Throwable e) {
            throw new ResponseFailException(e);
        }
    }

    public void init(String accessKeyId, String secretAccessKey, String sessionToken, String region, String bucket, String pathPrefix, long expiresAt) {
        BasicSessionCredentials credentials = new BasicSessionCredentials(accessKeyId, secretAccessKey, sessionToken);

        s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));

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
     * True unless now is within one minute of expiresAt on either side; after reset, expiresAt 0
     * is always expired.
     */
    public boolean isExpired() {
        return Math.abs(System.currentTimeMillis() - expiresAt) > 1 * 60 * 1000;
    }
}

/*
 * Builds a storage configuration from a JSON object: access key id and secret, region, bucket and
 * an AES password, each taken through an opt accessor.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JsonObject;

public class S3Config {

    public static S3Config parse(JsonObject jsonObject) {
        S3Config config = new S3Config();
        // Because every key goes through an opt accessor, parse declares no JSONException.
        config.setAccessKeyId(jsonObject.optString("accessKeyId"));
        config.setAccessKeySecret(jsonObject.optString("accessKeySecret"));
        config.setS3Region(jsonObject.optString("s3Region"));
        config.setS3Bucket(jsonObject.optString("s3Bucket"));
        config.setAesPassword(jsonObject.optString("aesPassword"));
        return config;
    }

    String accessKeyId;
    String accessKeySecret;
    String s3Region;
    String s3Bucket;
    String aesPassword;

    /**
     * aesPassword is the only field with a getter; the other four have setters only.
     */
    public String getAesPassword() {
        return aesPassword;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setS3Region(String s3Region) {
        this.s3Region = s3Region;
    }

    public void setS3Bucket(String s3Bucket) {
        this.s3Bucket = s3Bucket;
    }

    public void setAesPassword(String aesPassword) {
        this.aesPassword = aesPassword;
    }
}

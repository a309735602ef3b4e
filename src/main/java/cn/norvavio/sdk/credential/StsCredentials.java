/*
 * Carries one set of temporary storage credentials: an access key id, a secret, a session token, a
 * region, a bucket, a key prefix, and two long values, duration and time. fromJson fills each
 * field from the JSON key of the same name using opt-style readers and returns the new instance.
 * The object is a plain mutable holder with no validation, so callers get whatever the JSON
 * carried.
 */
package cn.norvavio.sdk.credential;

import cn.norvavio.util.json.JsonObject;

public class StsCredentials {

    String accessKeyId;
    String secretAccessKey;
    String region;
    String bucket;
    String sessionToken;
    String keyPrefix;
    /**
     * Read from the "duration" key; this class does not fix its unit.
     */
    long   duration;
    long   time;

    public StsCredentials(){

    }

    /**
     * The mapping is one to one: six string fields come through optString and the two long fields
     * through optLong. Renaming a key here changes what the input JSON must contain.
     */
    public static StsCredentials fromJson(JsonObject json){
        StsCredentials credentials = new StsCredentials();
        credentials.setAccessKeyId(json.optString("accessKeyId"));
        credentials.setSecretAccessKey(json.optString("secretAccessKey"));
        credentials.setRegion(json.optString("region"));
        credentials.setBucket(json.optString("bucket"));
        credentials.setSessionToken(json.optString("sessionToken"));
        credentials.setKeyPrefix(json.optString("keyPrefix"));
        credentials.setDuration(json.optLong("duration"));
        credentials.setTime(json.optLong("time"));
        return credentials;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public void setTime(long time){
        this.time = time;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public long getDuration() {
        return duration;
    }
}

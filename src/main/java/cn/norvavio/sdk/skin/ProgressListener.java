/*
 * Callback given a running byte count and a total during SkinApi.downloadResource.
 */
package cn.norvavio.sdk.skin;

public interface ProgressListener {

    void onProgress(long currentBytes, long totalBytes);
}

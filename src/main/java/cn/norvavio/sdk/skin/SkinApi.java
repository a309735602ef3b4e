/*
 * Static entry points for skin resources: two list queries against a configurable base URL, and a
 * file download through a storage client. Both list methods send the same GET to
 * "/skin/resources/list" and differ only in the prefix parameter. Each parses the body as JSON and
 * wraps the code, the body and, on success, a parsed ResourceList in an ApiResponse. Non-success
 * responses are logged and returned rather than thrown. Any throwable during the call is logged
 * and rethrown as ResponseFailException. baseUrl is shared static state read at each call, so
 * setBaseUrl affects every later request.
 */
package cn.norvavio.sdk.skin;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.skin.model.ResourceList;
import cn.norvavio.sdk.storage.S3SkinClient;
import cn.norvavio.util.CodecUtils;
import cn.norvavio.util.http.HttpClient2;
import cn.norvavio.util.http.HttpResponse2;
import cn.norvavio.util.http.RequestParams;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.util.json.JsonObject;
import cn.norvavio.util.log.LogManager;

import com.amazonaws.AmazonClientException;

import java.io.File;
import java.io.IOException;

public class SkinApi {

    private static String baseUrl = "https://note-api.example";

    private static LogManager reporter = LogManager.getInstance();

    public static ApiResponse<ResourceList> fetchPreviewSkins() throws ResponseFailException {
        // Starts as null so the catch block can log whatever response was received, or null if the
        // request itself failed.
        HttpResponse2 res     = null;
        String       url     = baseUrl + "/skin/resources/list";
        RequestParams params  = new RequestParams()
                .put("prefix", "previews/default");

        try {
            res = HttpClient2.get2(url, params);
            // The body is parsed before the success check so that the failure branch can also hand
            // it to ApiResponse and log the error code and message taken from it. A body that is
            // not JSON ends in the catch block.
            JsonObject rbody = CodecUtils.parseJson(res.getBody());

            ApiResponse<ResourceList> response;
            if (res.isSuccessful()) {
                ResourceList rl = ResourceList.fromJson(rbody);
                response = new ApiResponse<ResourceList>(res.getCode(), rbody, rl);
            } else {
                response = new ApiResponse<ResourceList>(res.getCode(), rbody, null);
                reporter.logResponseError(url, "", response.errorCode, response.errorMsg, res);
            }

            return response;
        } catch (Throwable throwable) {
            reporter.logException(url, "", throwable, res);
            throw new ResponseFailException(throwable);
        }
    }

    public static File downloadResource(String domain, String resourcePath, File saveTo, ProgressListener progressListener) throws ResponseFailException, IOException {
        File result;

        // Tries the client from getConfigured first. On AmazonClientException it calls
        // fetchSkinConfig for the same domain and retries the download once with the client that
        // call returns. An exception from the retry propagates to the caller.
        S3SkinClient s3Client = S3SkinClient.getInstance().getConfigured(domain);
        try {
            result = s3Client.download(resourcePath, saveTo, progressListener);
        } catch (AmazonClientException url404) {
            S3SkinClient configureS3Client = S3SkinClient.getInstance().fetchSkinConfig(domain);
            result = configureS3Client.download(resourcePath, saveTo, progressListener);
        }

        return result;
    }

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        SkinApi.baseUrl = baseUrl;
    }

    /**
     * Same flow as fetchPreviewSkins, with the prefix "thumbnail".
     */
    public static ApiResponse<ResourceList> fetchThumbnailSkins() throws ResponseFailException {
        HttpResponse2 res     = null;
        String       url     = baseUrl + "/skin/resources/list";
        RequestParams params  = new RequestParams()
                .put("prefix", "thumbnail");

        try {
            res = HttpClient2.get2(url, params);
            JsonObject rbody = CodecUtils.parseJson(res.getBody());

            ApiResponse<ResourceList> response;
            if (res.isSuccessful()) {
                ResourceList rl = ResourceList.fromJson(rbody);
                response = new ApiResponse<ResourceList>(res.getCode(), rbody, rl);
            } else {
                response = new ApiResponse<ResourceList>(res.getCode(), rbody, null);
                reporter.logResponseError(url, "", response.errorCode, response.errorMsg, res);
            }

            return response;
        } catch (Throwable throwable) {
            reporter.logException(url, "", throwable, res);
            throw new ResponseFailException(throwable);
        }
    }

}

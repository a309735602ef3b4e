/*
 * Wraps storage endpoints as static calls, each of which POSTs JSON built from a token and, for
 * some calls, a note id and file key. Every call parses the body as JSON and, on a successful
 * status, turns it into a typed payload. On other statuses it logs the error and returns an
 * ApiResponse with null data, so callers must check success or data. Anything thrown along the way
 * is logged and rethrown as ResponseFailException. All calls share BASE_URL, which setBaseUrl can
 * change.
 */
package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.notes.NewFileKey;
import cn.norvavio.sdk.credential.ExpireTime;
import cn.norvavio.sdk.credential.StsCredentials;
import cn.norvavio.util.CodecUtils;
import cn.norvavio.util.http.HttpClient2;
import cn.norvavio.util.http.HttpResponse2;
import cn.norvavio.util.http.RequestParams;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.util.json.JsonObject;
import cn.norvavio.util.log.LogManager;

public class StorageApi {

    /**
     * Endpoint paths are appended with a leading slash, so this value should not end in one;
     * setBaseUrl trims it.
     */
    private static String BASE_URL = "https://note-api.example";

    /**
     * One logger shared by every call, for error responses and exceptions.
     */
    private static LogManager reporter = LogManager.getInstance();

    /**
     * Asks for upload credentials for the token; S3UploadClient applies the result.
     */
    public static ApiResponse<StsCredentials> requestUpload (String token) throws ResponseFailException {

        // Declared outside the try so the catch can log whatever response arrived; it is still
        // null if postJson itself threw.
        HttpResponse2 httpResponse = null;
        String url = BASE_URL + "/s3/requestupload";
        RequestParams params = new RequestParams()
                .put("token", token);

        try {
            httpResponse = HttpClient2.postJson(url, params);

            // The body is parsed before the status check, so the error branch can hand the parsed
            // body to ApiResponse too. If parsing throws, the catch turns even an error status
            // into ResponseFailException.
            JsonObject responseJson = CodecUtils.parseJson(httpResponse.getBody());

            ApiResponse<StsCredentials> resp = null;
            if (httpResponse.isSuccessful()) {
                StsCredentials res = StsCredentials.fromJson(responseJson);
                resp = new ApiResponse<>(httpResponse.getCode(), responseJson,
                        res);
            } else {
                resp = new ApiResponse<>(httpResponse.getCode(), responseJson, null);
                // The log receives the value WpsSdk.getAccountToken returns for this token, not
                // the token itself.
                reporter.logResponseError( url, WpsSdk.getAccountToken(token), resp.errorCode, resp.errorMsg, httpResponse);
            }
            return resp;
        } catch(Throwable e) {
            reporter.logException(url, WpsSdk.getAccountToken(token), e, httpResponse);
            throw new ResponseFailException(e);
        }
    }


    /**
     * Asks for download credentials scoped by the file key as well as the token.
     */
    public static ApiResponse<StsCredentials> requestDownload (String token, String fileKey) throws ResponseFailException {

        HttpResponse2 httpResponse = null;
        String url = BASE_URL + "/s3/requestdownload";
        RequestParams params = new RequestParams()
                .put("token", token)
                .put("fileKey", fileKey);

        try {
            httpResponse = HttpClient2.postJson(url, params);

            JsonObject responseJson = CodecUtils.parseJson(httpResponse.getBody());

            ApiResponse<StsCredentials> resp = null;
            if (httpResponse.isSuccessful()) {

                StsCredentials res = StsCredentials.fromJson(responseJson);

                resp = new ApiResponse<>(httpResponse.getCode(), responseJson,
                        res);
            } else {
                resp = new ApiResponse<>(httpResponse.getCode(), responseJson, null);
                reporter.logResponseError(url, WpsSdk.getAccountToken(token), resp.errorCode, resp.errorMsg,httpResponse);
            }
            return resp;
        } catch(Throwable e) {
            reporter.logException(url, WpsSdk.getAccountToken(token), e, httpResponse);
            throw new ResponseFailException(e);
        }
    }

    /**
     * Commit a file key
     * @param token
     * @param fileKey
     * @return
     * @throws ResponseFailException
     */
    public static ApiResponse<ExpireTime> commit(String token, String fileKey) throws ResponseFailException {

        // On success, commit reports the key's expiry through ExpireTime; the error path matches
        // the other calls.
        HttpResponse2 httpResponse = null;
        String url = BASE_URL + "/s3/commit";
        RequestParams params = new RequestParams()
                .put("token", token)
                .put("fileKey", fileKey);

        try {
            httpResponse = HttpClient2.postJson(url, params);

            JsonObject responseJson = CodecUtils.parseJson(httpResponse.getBody());

            ApiResponse<ExpireTime> resp = null;
            if (httpResponse.isSuccessful()) {

                ExpireTime res = ExpireTime.fromJson(responseJson);

                resp = new ApiResponse<>(httpResponse.getCode(), responseJson,
                        res);
            } else {
                resp = new ApiResponse<>(httpResponse.getCode(), responseJson, null);
                reporter.logResponseError(url, WpsSdk.getAccountToken(token), resp.errorCode, resp.errorMsg, httpResponse);
            }
            return resp;
        } catch(Throwable e) {
            reporter.logException(url, WpsSdk.getAccountToken(token), e, httpResponse);
            throw new ResponseFailException(e);
        }
    }

    /**
     * Asks the server to map a note's file key to a new one. On success NewFileKey.parse reads the
     * result; on failure data is null.
     */
    public static ApiResponse<NewFileKey> mapFileKey(String token, String noteId, String fileKey) throws ResponseFailException {

        HttpResponse2 httpResponse = null;
        String url = BASE_URL + "/s3/mappingfilekey";
        RequestParams params = new RequestParams()
                .put("token", token)
                .put("noteId", noteId)
                .put("fileKey", fileKey);

        try {
            httpResponse = HttpClient2.postJson(url, params);

            JsonObject responseJson = CodecUtils.parseJson(httpResponse.getBody());

            ApiResponse<NewFileKey> resp = null;
            if (httpResponse.isSuccessful()) {

                NewFileKey res = NewFileKey.parse(responseJson);

                resp = new ApiResponse<>(httpResponse.getCode(), responseJson,
                        res);
            } else {
                resp = new ApiResponse<>(httpResponse.getCode(), responseJson, null);
                reporter.logResponseError(url, WpsSdk.getAccountToken(token), resp.errorCode, resp.errorMsg, httpResponse);
            }
            return resp;
        } catch(Throwable e) {
            reporter.logException(url, WpsSdk.getAccountToken(token), e, httpResponse);
            throw new ResponseFailException(e);
        }
    }

    /**
     * request the skin sts
     * @param token
     * @return
     * @throws ResponseFailException
     */
    public static ApiResponse<StsCredentials> requestSkin(String token) throws ResponseFailException {

        // Skin credentials depend only on the token, as upload credentials do.
        HttpResponse2 httpResponse = null;
        String url = BASE_URL + "/s3/requestskin";
        RequestParams params = new RequestParams()
                .put("token", token);

        try {
            httpResponse = HttpClient2.postJson(url, params);

            JsonObject responseJson = CodecUtils.parseJson(httpResponse.getBody());

            ApiResponse<StsCredentials> resp = null;
            if (httpResponse.isSuccessful()) {

                StsCredentials res = StsCredentials.fromJson(responseJson);

                resp = new ApiResponse<>(httpResponse.getCode(), responseJson,
                        res);
            } else {
                resp = new ApiResponse<>(httpResponse.getCode(), responseJson, null);
                reporter.logResponseError(url, WpsSdk.getAccountToken(token), resp.errorCode, resp.errorMsg, httpResponse);
            }
            return resp;
        } catch(Throwable e) {
            reporter.logException(url, WpsSdk.getAccountToken(token), e, httpResponse);
            throw new ResponseFailException(e);
        }
    }

    public static void setBaseUrl(String baseUrl) {
        // Drops at most one trailing slash: base/ becomes base, while base// keeps one slash, so
        // each path then follows a double slash.
        BASE_URL = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }
}

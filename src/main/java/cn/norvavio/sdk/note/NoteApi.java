/*
 * Static client for the note server: each call builds a URL from the shared baseUrl, sends token
 * and arguments as a JSON POST (or, for the per-user v2 paths, a GET, POST or PATCH with user-key
 * and cookie headers), parses the JSON body and wraps it in ApiResponse, logging non-2xx replies.
 * Any exception is logged with the response seen so far and rethrown as ResponseFailException.
 * Calls that carry note text first fetch the account's note password from WpsSdk and return a
 * local -2012 error when it is absent. setNoteContent calls getContentVersion before uploading,
 * and its body may go to storage through StorageUtils; getNoteBody reverses that path and writes
 * each body to a caller-given file.
 */
package cn.norvavio.sdk.note;

import cn.norvavio.sdk.WpsSdk;
import cn.norvavio.sdk.notes.ContentVersion;
import cn.norvavio.sdk.notes.InfoVersion;
import cn.norvavio.sdk.notes.NoteBody;
import cn.norvavio.sdk.notes.NoteBodyList;
import cn.norvavio.sdk.notes.NoteGroupList;
import cn.norvavio.sdk.notes.NoteInfoList;
import cn.norvavio.sdk.notes.NoteSummary;
import cn.norvavio.sdk.notes.NoteSummaryList;
import cn.norvavio.sdk.notes.NoteVersionList;
import cn.norvavio.sdk.notes.S3Config;
import cn.norvavio.sdk.notes.ServerIps;
import cn.norvavio.sdk.notes.UpdateTime;
import cn.norvavio.sdk.storage.StorageUtils;
import cn.norvavio.util.CodecUtils;
import cn.norvavio.util.CryptoUtils;
import cn.norvavio.util.StringUtils;
import cn.norvavio.util.http.HttpClient2;
import cn.norvavio.util.http.HttpResponse2;
import cn.norvavio.util.http.RequestParams;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.util.json.JsonObject;
import cn.norvavio.util.log.LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NoteApi {

    /**
     * Shared by every call and changed by setBaseUrl; methods append "/" plus a path, so the value
     * is kept without a trailing slash.
     */
    private static String baseUrl = "https://note-api.norvavio.cn";
    private static LogManager logger = LogManager.getInstance();

    /**
     * Size limit in bytes for sending a body inline; the check is strictly less-than, so a file of
     * exactly 10240 bytes takes the encrypted-upload path.
     */
    private static int maxPlainFileSize = 10240;//10K

    /*
        获取可用的服务器列表
     */
    public static ApiResponse<ServerIps> getAccountIps() throws ResponseFailException {
        // Declared outside the try so the catch block can log whatever response arrived; it stays
        // null when the request itself threw.
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/get/account-ips");
        // No token is taken here, so log lines for this call carry an empty token.
        String logToken = "";
        try {
            RequestParams params = new RequestParams();

            response = HttpClient2.postJson(url, params);
            // The body is parsed before the status is checked so error replies can supply
            // errorCode and errorMsg to ApiResponse; a body that fails to parse lands in the catch
            // below.
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<ServerIps> apiResponse;
            if (response.isSuccessful()) {
                ServerIps serverIps = ServerIps.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, serverIps);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        拉取用户笔记版本
     */
    public static ApiResponse<NoteVersionList> getNoteVersion(
            String token, long lastRequestTime) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/get/noteversion");
        // Log lines for this call use the value WpsSdk returns for the token, not the token
        // argument itself.
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token).put("lastRequestTime", lastRequestTime);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<NoteVersionList> apiResponse;
            if (response.isSuccessful()) {
                NoteVersionList noteVersionList = NoteVersionList.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, noteVersionList);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        删除便签
     */
    public static ApiResponse<Void> deleteNote(
            String token, String noteId)  throws ResponseFailException  {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/delete");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("noteId", noteId);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<Void> apiResponse;
            // Both branches build the same empty-payload result; on success the caller gets only
            // the status and errorCode 0.
            if (response.isSuccessful()) {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        获取已经失效的便签
     */
    public static ApiResponse<NoteVersionList> getInvalidNotes(String token,
                                  String userId, int startIndex, int rows) throws ResponseFailException {
        HttpResponse2 response = null;
        // User id, start index and row count go into the path; with userId "u1", startIndex 0 and
        // rows 20 the path ends in "/user/u1/invalid/startindex/0/rows/20/notes".
        String url = String.format(baseUrl + "/notesvr/v2/user/%s/invalid/startindex/%d/rows/%d/notes", userId, startIndex, rows);
        String logToken = WpsSdk.getAccountToken(token);
        try {
            // The v2 user endpoints are authenticated by headers: the user id as X-user-key and
            // the token as the wps_sid cookie, with no JSON token field on this GET.
            Map<String, String> headers = new HashMap<>();
            headers.put("X-user-key", userId);
            headers.put("Cookie", "wps_sid=" + token);

            response = HttpClient2.get2(url, headers);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<NoteVersionList> apiResponse;
            if (response.isSuccessful()) {
                // This endpoint's reply is read with parseWebNotes rather than the parse used by
                // getNoteVersion, though both yield a NoteVersionList.
                NoteVersionList noteVersionList = NoteVersionList.parseWebNotes(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, noteVersionList);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        修改便签信息
     */
    public static ApiResponse<InfoVersion> setNoteInfo(String token, String noteId, int star,
            long remindTime, int remindType, int localInfoVersion, String groupId)
            throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/set/noteinfo");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            // All seven fields are sent on every call, so the server receives the caller's full
            // info state plus its local info version.
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("noteId", noteId)
                    .put("star", star)
                    .put("remindTime", remindTime)
                    .put("remindType", remindType)
                    .put("localInfoVersion", localInfoVersion)
                    .put("groupId", groupId);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<InfoVersion> apiResponse;
            if (response.isSuccessful()) {
                InfoVersion infoVersion = InfoVersion.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, infoVersion);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        新增或者修改便签分组
     */
    public static ApiResponse<UpdateTime> setNoteGroup(String token,
         String groupId, String groupName, int order) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/set/notegroup");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("groupId", groupId)
                    .put("groupName", groupName)
                    .put("order", order);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<UpdateTime> apiResponse;
            if (response.isSuccessful()) {
                UpdateTime updateTime = UpdateTime.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, updateTime);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        修改便签内容
     */
    public static ApiResponse<ContentVersion> setNoteContent(String token,
          String noteId, String title, String summary, String thumbnail,
          String contentPath, int localContentVersion) throws ResponseFailException {
        HttpResponse2 response = null;
        // The password is needed to encrypt title, summary and body; without it the call returns
        // -2012 with statusCode 0 and sends nothing.
        String notePassword = WpsSdk.getNoteInfo(token);
        if (notePassword == null || notePassword.isEmpty())
            return new ApiResponse<>(-2012,
                    "Network SDK Config Failure");
        String url = String.format("%s/%s", baseUrl, "notesvr/set/notecontent");
        // Built before the try; title, summary and body fields are added only after the version
        // check passes and encryption succeeds.
        RequestParams params = new RequestParams()
                .put("token", token)
                .put("noteId", noteId)
                .put("thumbnail", thumbnail)
                .put("localContentVersion", localContentVersion);
        String logToken = WpsSdk.getAccountToken(token);
        try {
            // A separate request reads the server's content version first; a ResponseFailException
            // from it is caught below and wrapped again. With remote version 5 and local version 4
            // the call returns -1003 and uploads nothing; with 4 and 4 it proceeds.
            ApiResponse<ContentVersion> contentVersionApiResponse = getContentVersion(token, noteId);
            if (contentVersionApiResponse.isSuccess()) {
                ContentVersion contentVersion = contentVersionApiResponse.data;
                // The -1003 result is built locally, so its statusCode is 0 and responseTime 0.
                if (contentVersion.getContentVersion() > localContentVersion) {
                    // 此时本地版本号比远端版本号小
                    return new ApiResponse<>(-1003, "remote note version has changed");
                }
            } else if (contentVersionApiResponse.errorCode != -1002) {
                // 错误码 -1002 时继续上传
                return new ApiResponse<>(-1, "remote note version has changed");
            }

            // Title and summary travel encrypted with the account's note password; getNoteSummary
            // decrypts them with the same password.
            String aesTitle = CryptoUtils.encrypt(title, notePassword);
            String aesSummary = CryptoUtils.encrypt(summary, notePassword);

            params.put("title", aesTitle);
            params.put("summary", aesSummary);
            // May upload an encrypted file to storage before the content request below is sent, so
            // storage can hold the new body even if that request later fails.
            attachBody(token, noteId, notePassword, contentPath, params);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<ContentVersion> apiResponse;
            if (response.isSuccessful()) {
                ContentVersion contentVersion = ContentVersion.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, contentVersion);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        清空回收站
     */
    public static ApiResponse<Void> cleanRecycleBin(String token, String userId,
                                    List<String> noteIds) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/cleanrecyclebin");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("userId", userId)
                    .put("noteIds", noteIds);

            // Token and user id are sent both in the JSON body and in the headers used by the v2
            // endpoints.
            Map<String, String> headers = new HashMap<>();
            headers.put("X-user-key", userId);
            headers.put("Cookie", "wps_sid=" + token);

            response = HttpClient2.post2(url, headers, params);

            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<Void> apiResponse;
            if (response.isSuccessful()) {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        拉取便签的信息
     */
    public static ApiResponse<NoteInfoList> getNoteInfo(String token, List<String> noteIds) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/get/noteinfo");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("noteIds", noteIds);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<NoteInfoList> apiResponse;
            if (response.isSuccessful()) {
                NoteInfoList noteInfoList = NoteInfoList.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, noteInfoList);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
     ** 拉取笔记的正文: 用户需要指定笔记的存放路径
     ** @param noteAndPaths: key-> noteId, value->路径
     */
    public static ApiResponse<NoteBodyList> getNoteBody(String token,
               Map<String, String> noteAndPaths) throws ResponseFailException {
        HttpResponse2 response = null;
        // Checked before any request; a missing password returns -2012 and leaves every
        // destination file untouched.
        String notePassword = WpsSdk.getNoteInfo(token);
        if (notePassword == null || notePassword.isEmpty()) {
            return new ApiResponse<>(-2012,
                    "Network SDK Config Failure");
        }
        String url = String.format("%s/%s", baseUrl, "notesvr/get/notebody");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            // Only the map keys are sent; the values are the local file paths the bodies will be
            // written to.
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("noteIds", new ArrayList<>(noteAndPaths.keySet()));

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<NoteBodyList> apiResponse;
            if (response.isSuccessful()) {
                NoteBodyList noteBodyList = NoteBodyList.parse(jsonRet);
                // First pass decrypts every body in place; a failure marks that note unavailable
                // and the loop continues. For bodyType 1 the decrypted text is the storage key
                // used to download the file.
                for (NoteBody noteBody : noteBodyList.getNoteBodies()) {
                    try {
                        String encRawBody = CryptoUtils.decrypt(noteBody.getBody(), notePassword);
                        noteBody.setBody(encRawBody);
                    } catch (Exception e) {
                        noteBody.setAvailable(false);
                    }
                }

                for (NoteBody noteBody : noteBodyList.getNoteBodies()) {
                    // Second pass writes each note to its destination path; only available notes
                    // with bodyType 1 are downloaded, everything else is written from the
                    // in-memory body or as the failure text.
                    if (noteBody.getBodyType() == 1 && noteBody.isAvailable()) {
                        // 需要从云端下载, 再解密
                        //1. 下载到临时的 .encrypted 文件
                        String noteId = noteBody.getNoteId();
                        String localPath = noteAndPaths.get(noteId);
                        // For destination "/a/n1.txt" the download goes to "/a/n1.txt.encrypted"
                        // and is then decrypted into "/a/n1.txt".
                        File localEncryptedFile = new File(localPath+".encrypted");
                        if (!localEncryptedFile.exists()) {
                            localEncryptedFile.createNewFile();
                        }
                        //2. 下载
                        boolean downloadFailed = false;
                        try {
                            StorageUtils.download(token, noteId, noteBody.getBody(), localEncryptedFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            downloadFailed = true;
                        }
                        //3. 再进行文件的解密
                        if (!downloadFailed) {
                            try {
                                CryptoUtils.decryptFile(notePassword, localEncryptedFile.getAbsolutePath(), localPath);
                            } catch (Exception e) {
                                noteBody.setAvailable(false);
                                // A failed file decryption replaces the destination's contents
                                // with the failure text and marks the note unavailable.
                                FileOutputStream fos = new FileOutputStream(localPath);
                                fos.write("[解密失败，请不要编辑该便签，并联系我们解决]".getBytes("utf-8"));
                                fos.close();
                            }
                        }
                        //删除临时文件
                        if (localEncryptedFile.exists()) {
                            localEncryptedFile.delete();
                        }
                        // body 改为本地文件路径
                        noteBody.setBody(localPath);
                    } else {
                        // Also reached by bodyType 1 notes whose storage key failed to decrypt,
                        // which receive the failure text instead of a download.
                        String localPath = noteAndPaths.get(noteBody.getNoteId());
                        File localFile = new File(localPath);
                        if (!localFile.exists()) {
                            localFile.createNewFile();
                        }
                        // Opening the stream truncates any existing file, so earlier contents are
                        // replaced.
                        FileOutputStream fos = new FileOutputStream(localFile);
                        if (noteBody.isAvailable()) {
                            fos.write(noteBody.getBody().getBytes("utf-8"));
                        } else {
                            fos.write("[解密失败，请不要编辑该便签，并联系我们解决]".getBytes("utf-8"));
                        }
                        fos.close();

                        // body 改为本地文件路径
                        noteBody.setBody(localPath);
                    }
                }
                // After the loop every body in the list holds its local file path instead of note
                // text.
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, noteBodyList);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        设置baseUrl
     */
    public static void setBaseUrl(String url) {
        int suffix = url.endsWith("/") ? 1 : 0;
        baseUrl = suffix == 1 ? url.substring(0, url.length() - suffix) : url;
    }

    // 放入正文时，需要判断大小
    private static void attachBody(String token, String noteId, String notePassword,
                String contentPath, RequestParams params)
            throws ResponseFailException, IOException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // An empty path or a missing file adds no body fields, so the content request carries only
        // title, summary, thumbnail and version.
        if (StringUtils.isEmpty(contentPath))
            return;
        File noteContentFile = new File(contentPath);
        if (!noteContentFile.exists())
            return;
        // A 2000-byte file is read, encrypted and sent inline as bodyType 0; a 20000-byte file is
        // encrypted to a side file and uploaded as bodyType 1.
        if (noteContentFile.length() < maxPlainFileSize) {
            String noteContent = StringUtils.readFile(noteContentFile);
            // 加密正文
            String aesNoteContent = CryptoUtils.encrypt(noteContent, notePassword);
            params.put("bodyType", 0).put("body", aesNoteContent);
        } else {
            // 对整个文件进行加密
            String encryptedPath = noteContentFile.getAbsolutePath() + ".encrypted";
            boolean success = CryptoUtils.encryptFile(notePassword, noteContentFile.getAbsolutePath(), encryptedPath);
            // When file encryption reports failure, nothing is attached and nothing is uploaded.
            // An IOException is thrown so the content request is not sent.
            if (success) {
                File enCryptedFile = new File(encryptedPath);
                //1. 生成存储路径
                String storeKey = StorageUtils.buildFilePath(token, noteId, ".encrypted");
                String encryptedKey = CryptoUtils.encrypt(storeKey, notePassword);
                params.put("bodyType", 1).put("body", encryptedKey);
                //2. 上传加密文件
                StorageUtils.upload(token, enCryptedFile, storeKey);
                // The file is deleted at once, with deleteOnExit kept as a fallback in case the
                // immediate delete fails.
                enCryptedFile.deleteOnExit();
                enCryptedFile.delete();
            } else {
                throw new IOException("encrypt note content file failed");
            }
        }
    }

    /**
     * Fetches storage configuration; the AES password in it arrives encrypted and is decrypted
     * with a fixed key before being returned, and a decryption failure makes the whole call throw
     * ResponseFailException.
     */
    public static ApiResponse<S3Config> getSecurityConfig(String token) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/get/security-config");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<S3Config> apiResponse;
            if (response.isSuccessful()) {
                S3Config s3Config = S3Config.parse(jsonRet);
                // 解密配置中的密码
                String aesPwd = s3Config.getAesPassword();
                String unAesPwd = CryptoUtils.decrypt(aesPwd, "CONFIG_KEY_PLACEHOLDER");
                s3Config.setAesPassword(unAesPwd);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, s3Config);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
      拉取用户便签分组
     */
    public static ApiResponse<NoteGroupList> getNoteGroup(
            String token, long lastRequestTime) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/get/notegroup");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token).put("lastRequestTime", lastRequestTime);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<NoteGroupList> apiResponse;
            if (response.isSuccessful()) {
                NoteGroupList noteGroupList = NoteGroupList.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, noteGroupList);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        获取一个笔记的内容版本号
     */
    public static ApiResponse<ContentVersion> getContentVersion(String token, String noteId)
            throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/get/contentversion");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token).put("noteId", noteId);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<ContentVersion> apiResponse;
            if (response.isSuccessful()) {
                ContentVersion contentVersion = ContentVersion.parse(jsonRet);
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, contentVersion);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        彻底删除便签
     */
    public static ApiResponse<Void> deleteUserNotes(String token, String userId,
                                          List<String> noteIds) throws ResponseFailException {
        HttpResponse2 response = null;

        // Permanent deletion goes through a PATCH on the per-user v2 path, carrying the ids in the
        // body and the user key and cookie in the headers.
        String url = String.format(baseUrl + "/notesvr/v2/user/%s/notes", userId);
        String logToken = WpsSdk.getAccountToken(token);
        try {

            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("userId", userId)
                    .put("noteIds", noteIds);

            Map<String, String> headers = new HashMap<>();
            headers.put("X-user-key", userId);
            headers.put("Cookie", "wps_sid=" + token);

            response = HttpClient2.patch2(url, headers, params);

            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<Void> apiResponse;
            if (response.isSuccessful()) {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        拉取笔记的摘要
     */
    public static ApiResponse<NoteSummaryList> getNoteSummary(String token,
            List<String> noteIds) throws ResponseFailException {
        HttpResponse2 response = null;
        // Summaries are stored encrypted, so without the password the call returns -2012 and sends
        // no request.
        String notePassword = WpsSdk.getNoteInfo(token);
        if (notePassword == null || notePassword.isEmpty()) {
            return new ApiResponse<>(-2012, "Network SDK Config Failure");
        }

        String url = String.format("%s/%s", baseUrl, "notesvr/get/notesummary");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("noteIds", noteIds);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<NoteSummaryList> apiResponse;
            if (response.isSuccessful()) {
                NoteSummaryList summaryList = NoteSummaryList.parse(jsonRet);
                // Title and summary are decrypted one after the other; if the summary fails after
                // the title succeeded, both are still replaced by the failure text, so a note is
                // never shown half-decrypted.
                for (NoteSummary summary : summaryList.getNoteSummaries()) {
                    try {
                        String encTitle = CryptoUtils.decrypt(summary.getTitle(),
                                notePassword);
                        summary.setTitle(encTitle);
                        String encSummary = CryptoUtils.decrypt(summary.getSummary(),
                                notePassword);
                        summary.setSummary(encSummary);
                    } catch (Exception e) {
                        // 解密失败时显示提示
                        summary.setTitle("[解密失败，请不要编辑该便签，并联系我们解决]");
                        summary.setSummary("[解密失败，请不要编辑该便签，并联系我们解决]");
                    }
                }
                // On success the list holds decrypted text or failure text for every summary,
                // never ciphertext.
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, summaryList);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }

    /*
        删除便签分组
     */
    public static ApiResponse<Void> deleteNoteGroup(String token,
                                            String groupId) throws ResponseFailException {
        HttpResponse2 response = null;
        String url = String.format("%s/%s", baseUrl, "notesvr/delete/notegroup");
        String logToken = WpsSdk.getAccountToken(token);
        try {
            RequestParams params = new RequestParams()
                    .put("token", token)
                    .put("groupId", groupId);

            response = HttpClient2.postJson(url, params);
            JsonObject jsonRet = CodecUtils.parseJson(response.getBody());
            ApiResponse<Void> apiResponse;
            if (response.isSuccessful()) {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
            } else {
                apiResponse = new ApiResponse<>(response.getCode(), jsonRet, null);
                logger.logResponseError(url, logToken, apiResponse.errorCode, apiResponse.errorMsg, response);
            }
            return apiResponse;
        } catch (Throwable e) {
            logger.logException(url, logToken, e, response);
            throw new ResponseFailException(e);
        }
    }
}

package cn.norvavio.sdk.storage;

import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.notes.NewFileKey;
import cn.norvavio.util.FileUtils;
import cn.norvavio.util.http.ResponseFailException;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Tool class
 */
public class StorageUtils {

    /**
     * Upload file
     * @param fileKey    file storage path
     */
    public static PutObjectResult upload(String token, File file, String fileKey) throws ResponseFailException {
        // The key is rewritten to sit under the current upload prefix before the client is used.
        fileKey = resolveUploadKey(token, fileKey);

        PutObjectResult result = null;
        S3UploadClient uploadClient = S3UploadClient.getInstance().getConfigured(token);

        try {
            result = uploadClient.upload(file, fileKey);
        } catch (AmazonClientException ex) {
            result = S3UploadClient.getInstance().fetchUploadConfig(token).upload(file, fileKey);
        }

        return result;
    }

    /**
     * Download file
     * @param fileKey    file storage path
     */
    public static File download(String token, String noteId, String fileKey, File file) throws ResponseFailException, IOException {
        // Resolving may call the server to map dated keys, and may fetch download credentials
        // first.
        fileKey = resolveKey(token, noteId, fileKey);

        File result = null;
        S3DownloadClient downloadClient = S3DownloadClient.getInstance().getConfigured(token, fileKey);

        try {
            result = downloadClient.download(fileKey, file);
        } catch (AmazonClientException ex) {
            result = S3DownloadClient.getInstance().fetchDownloadConfig(token, fileKey)
                    .download(fileKey, file);
        }

        return result;
    }

    /**
     * Build file storage path
     * @param noteId    note id
     * @param file      new file object
     * @return
     * @throws IOException
     */
    public static String buildObjectKey(String noteId, File file) throws IOException {
        String fileName = file.getName();
        int extIndex = fileName.lastIndexOf(".");

        String ext = "";
        // Extension keeps its dot, e.g. "a.png" gives ".png"; no dot gives "".
        if (extIndex >= 0) {
            ext = fileName.substring(extIndex);
        }

        // The key is content-hashed, so identical files under one note get the same key.
        return getBasePath(noteId) + FileUtils.hash(file) + ext;
    }

    /**
     * Build file storage path from the upload path prefix
     * @return
     * @throws ResponseFailException
     */
    public static String buildFilePath(String token, String suffix, String guid) throws ResponseFailException {
        return S3UploadClient.getInstance().getConfigured(token).getPathPrefix() + suffix + guid;
    }

    /**
     * Check whether it matches yyyy/MM/dd
     * @return
     */
    public static boolean isDatedPath(String fileKey) {
        // Needs more than the 10 prefix characters, so an exact "2020/01/02" returns false.
        if (fileKey == null || fileKey.length() <= "yyyy/MM/dd".length()) {
            return false;
        }
        String prefix = fileKey.substring(0, "yyyy/MM/dd".length());
        Pattern pattern = Pattern.compile("\\d{4}/\\d{2}/\\d{2}");
        return pattern.matcher(prefix).matches();
    }

    /**
     * Whether the file is in storage under its upload key, so that it can be committed
     * @param token  server credential
     * @return
     */
    public static boolean isReady(String token, String fileId) throws ResponseFailException {
        return exists(token, fileId);
    }

    /**
     * Retrieve note storage path
     * @param noteId    note id
     * @return
     */
    private static String getBasePath(String noteId) {
        // A null or empty note id uses the shared "notes/v2/" folder.
        return noteId == null || noteId.isEmpty() ? "notes/v2/" : "notes/" + noteId + "/";
    }

    /**
     * Get download location
     * @param token
     * @param noteId
     * @param fileKey
     * @return
     * @throws ResponseFailException
     */
    private static String resolveKey(String token, String noteId, String fileKey) throws ResponseFailException {
        S3DownloadClient downloadClient = S3DownloadClient.getInstance().getConfigured(token, fileKey);

        // check if prefix
        if (!fileKey.startsWith(downloadClient.getPathPrefix())) {
            // traditional: yyyy/mm/dd
            if (isDatedPath(fileKey)) {
                ApiResponse<NewFileKey> response = StorageApi.mapFileKey(token, noteId, fileKey);
                if (response.data == null) {
                    throw new ResponseFailException("map file key failure");
                }
                fileKey = response.data.getNewFileKey();
            } else {
                if (fileKey.contains("/")) {
                    fileKey = fileKey.substring(fileKey.lastIndexOf("/") + 1);
                    fileKey = downloadClient.getPathPrefix() + fileKey;
                } else {
                    fileKey = downloadClient.getPathPrefix() + fileKey;
                }
            }
        }

        return fileKey;
    }

    /**
     *  check file if exist
     * @param token
     * @param fileKey
     * @return
     */
    public static boolean exists(String token, String fileKey) throws ResponseFailException {
        // Uses the upload key rule, so dated keys are not mapped here.
        return S3DownloadClient.getInstance().getConfigured(token, fileKey).doesObjectExist(resolveUploadKey(token, fileKey));
    }

    /**
     * upload location
     * won't use mappingfilekey
     * @param token
     * @param fileKey
     * @return
     * @throws ResponseFailException
     */
    private static String resolveUploadKey(String token, String fileKey) throws ResponseFailException {
        S3UploadClient uploadClient = S3UploadClient.getInstance().getConfigured(token);

        // check if prefix
        if (!fileKey.startsWith(uploadClient.getPathPrefix())) {
            if (fileKey.contains("/")) {
                fileKey = fileKey.substring(fileKey.lastIndexOf("/") + 1);
                fileKey = uploadClient.getPathPrefix() + fileKey;
            } else {
                fileKey = uploadClient.getPathPrefix() + fileKey;
            }
        }

        return fileKey;
    }
}

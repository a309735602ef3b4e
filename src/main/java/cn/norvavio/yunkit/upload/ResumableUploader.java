/*
 * Uploads a file in 4 MiB blocks: each block is posted to the mkblk endpoint, its locally computed
 * CRC32 must equal the one in the reply, and its returned context is appended to a BlockUpload. A
 * final mkfile post sends the joined contexts and yields the FileHash. Progress sits in a static
 * map keyed by the file's SHA-1, saved on failure and dropped on success, so a later upload of
 * identical content skips bytes already sent. An optional RangeMatcher is asked after each full
 * block whether to go on, and upload wraps the work with success or failure statistics.
 */
package cn.norvavio.yunkit.upload;

import cn.norvavio.http.HttpRequest;
import cn.norvavio.http.RequestBody2;
import cn.norvavio.yunkit.RangeMatcher;
import cn.norvavio.yunkit.stat.StatReporter;
import cn.norvavio.yunkit.api.ApiCaller;
import cn.norvavio.yunkit.exception.YunCancelException;
import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.exception.YunHttpIOException;
import cn.norvavio.yunkit.exception.YunJsonException;
import cn.norvavio.yunkit.model.upload.BlockUpload;
import cn.norvavio.yunkit.model.upload.FileHash;
import cn.norvavio.yunkit.model.upload.UploadInfo;
import cn.norvavio.yunkit.model.upload.UploadKey;
import cn.norvavio.yunkit.util.HttpUtils;
import cn.norvavio.yunkit.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class ResumableUploader extends ApiCaller {

    // Progress of interrupted uploads, keyed by the SHA-1 of the file.
    static Map<String, BlockUpload> uploadRecords;

    static {
        // Entries exist only in memory for the life of the process and are shared by every
        // uploader instance.
        uploadRecords = new HashMap<String, BlockUpload>();
    }

    private byte[] chunkBuffer;

    {
        // Reused for every full 4 MiB block, so an instance should run one upload at a time.
        chunkBuffer = new byte[1024 * 1024 * 4];
    }

    private long crc32(byte[] data, int offset, int length) {
        final CRC32 crc32 = new CRC32();
        crc32.update(data, offset, length);
        return crc32.getValue();
    }

    /**
     * Posts the whole data array, not a slice, so callers pass an array exactly blockSize long;
     * the reply carries the block's context and CRC32.
     */
    private UploadInfo uploadBlock(String host, String token, long blockSize,
                                byte[] data) throws YunJsonException {
        final RequestBody2 blob = new RequestBody2("application/octet-stream", data);
        final HttpRequest request = new HttpRequest()
                .setUrl(host + "/mkblk/" + blockSize)
                .addHeader("Content-Type", "application/octet-stream")
                .addHeader("Authorization", "UpToken " + token)
                .post(blob);
        return UploadInfo.parse(requestJson(request));
    }

    /**
     * ctx is the block contexts joined by BlockUpload; the server combines those blocks into a
     * file of fileSize bytes.
     */
    private FileHash makeFile(String host, String token, long fileSize,
                              String ctx) throws YunJsonException {
        final RequestBody2 body = new RequestBody2("text/plain", ctx);
        final HttpRequest request = new HttpRequest()
                .setUrl(host + "/mkfile/" + fileSize)
                .addHeader("Content-Type", "text/plain")
                .addHeader("Authorization", "UpToken " + token)
                .post(body);
        return FileHash.parse(requestJson(request));
    }

    private void uploadChunk(BlockUpload upload, String host, String token, long bufferSize,
                             byte[] buffer) throws YunException {
        final long crc32 = crc32(buffer, 0, (int) bufferSize);
        final UploadInfo resp = uploadBlock(host, token, bufferSize, buffer);
        // A mismatch throws before the record is touched, so this block is not counted and is sent
        // again on a later attempt.
        if (crc32 != resp.crc32) {
            throw new YunException("CRC32 NOT MATCH!");
        }
        upload.setSize(upload.getSize() + bufferSize);
        upload.addBlock(resp.ctx);
        upload.setToken(resp.host);
        upload.setUploadId(resp.ctx);
    }

    private FileHash uploadChunks(UploadKey key, FileInputStream fis, BlockUpload upload, long filesize,
                                  RangeMatcher matcher) throws YunException, IOException {
        // Resumes by skipping the bytes already acknowledged; this is 0 for a fresh record.
        fis.skip(upload.getSize());
        // Strictly greater, so a remainder of exactly 4 MiB takes the tail path: for 10 MiB the
        // loop sends 4 and 4 and the tail is 2; for 8 MiB the loop sends 4 and the tail is 4.
        while (filesize - upload.getSize() > 1024 * 1024 * 4) {
            final int length = fis.read(chunkBuffer, 0, 1024 * 1024 * 4);
            // A short read fails the attempt with an IOException, leaving progress at the last
            // whole block.
            if (length != 1024 * 1024 * 4) {
                throw new IOException("can not read a chunk");
            }
            uploadChunk(upload, key.value, key.key, 1024 * 1024 * 4, chunkBuffer);
            // Asked only after full blocks, once progress is recorded; returning false stops the
            // upload with what was sent kept in the record.
            if (matcher != null && !matcher.matches(upload.getSize(), filesize)) {
                throw new YunCancelException("upload request is cancelled.");
            }
        }

        // After the loop at most 4 MiB remain, so the int cast holds; an empty file sends no block
        // and only the mkfile call.
        final int lastchunksize = (int) (filesize - upload.getSize());
        if (lastchunksize > 0) {
            final byte[] lastbuffer = new byte[lastchunksize];
            final int read = fis.read(lastbuffer, 0, lastchunksize);
            if (read != lastchunksize) {
                throw new IOException("can not read a chunk");
            }
            uploadChunk(upload, key.value, key.key, lastchunksize, lastbuffer);
        }

        return makeFile(key.value, key.key, filesize, upload.joinBlocks());
    }

    public FileHash upload(UploadKey key, File file, RangeMatcher matcher) throws YunException {
        long startTime = System.currentTimeMillis();
        final String sha1 = IoUtils.sha1OfFile(file);
        // Read before uploadInternal, which removes or rewrites the record, to tell statistics
        // whether this was a resumed upload.
        boolean isContinue = uploadRecords.containsKey(sha1);
        try {
            final FileHash hash = uploadInternal(key, file, sha1, matcher);
            StatReporter.reportUploadSuccess(file, "qn", startTime, isContinue);
            if (matcher != null) {
                // A final call with both values at the file length reports completion; its result
                // is ignored.
                matcher.matches(file.length(), file.length());
            }
            return hash;
        } catch (YunException e) {
            // After an unknown-host error, waits one second before reporting and rethrowing.
            if ("UnknownHostException".equalsIgnoreCase(e.getErrorName())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    // ignore.
                }
            }
            StatReporter.reportUploadFailure(file, "qn", e, HttpUtils.getHost2(key.value), startTime, isContinue);
            throw e;
        }
    }

    public FileHash uploadInternal(UploadKey key, File file, String sha1, RangeMatcher matcher) throws YunException {
        // A stored record means a resume; the same object is mutated by uploadChunks, so on
        // failure it holds every block already accepted.
        BlockUpload lastUpload = new BlockUpload();
        if (uploadRecords.containsKey(sha1)) {
            lastUpload = uploadRecords.get(sha1);
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            final FileHash hash = uploadChunks(key, fis, lastUpload, file.length(), matcher);
            uploadRecords.remove(sha1);
            return hash;
        } catch (IOException e) {
            // I/O errors keep the progress too and surface as YunHttpIOException.
            uploadRecords.put(sha1, lastUpload);
            throw new YunHttpIOException(e);
        } catch (YunException e) {
            uploadRecords.put(sha1, lastUpload);
            throw e;
        } finally {
            IoUtils.closeQuietly(fis);
        }
    }

}

/*
 * Drives attachment uploads on the uploader's looper thread. A request starts a run unless one is
 * active. Each pass uploads every pending record and then queues another pass. A run ends when no
 * records, token or note id are left, or when the network is gone. The uploading flag is changed
 * only here, so it is read and written on this one thread.
 */
package cn.norvavio.note.noteservice.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.model.FileUploadRecord;
import cn.norvavio.sdk.storage.StorageApi;
import cn.norvavio.sdk.storage.StorageUtils;
import cn.norvavio.util.http.ResponseFailException;

import java.io.File;
import java.util.List;

class UploadHandler extends Handler {
    public static final int WHAT_REQUEST_UPLOAD = 1;
    public static final int WHAT_DO_UPLOAD = 2;
    public static final int WHAT_UPLOAD_OVER = 3;

    final AttachmentUploader uploader;

    public UploadHandler(AttachmentUploader attachmentUploader, Looper looper) {
        super(looper);
        this.uploader = attachmentUploader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_REQUEST_UPLOAD:
                if (this.uploader.uploading) {
                    return;
                }
                this.uploader.uploading = true;
                obtainMessage(WHAT_DO_UPLOAD).sendToTarget();
                break;
            case WHAT_DO_UPLOAD:
                List<FileUploadRecord> fileKeys = this.uploader.callback.getPendingFiles();
                if (fileKeys == null || fileKeys.size() == 0) {
                    obtainMessage(WHAT_UPLOAD_OVER).sendToTarget();
                    return;
                }

                String token = this.uploader.callback.getToken();
                if (TextUtils.isEmpty(token)) {
                    obtainMessage(WHAT_UPLOAD_OVER).sendToTarget();
                    return;
                }
                // Every record in the pass uses this single note id for deferred commits.
                String noteId = this.uploader.callback.getNoteId();
                if(TextUtils.isEmpty(noteId)){
                    obtainMessage(WHAT_UPLOAD_OVER).sendToTarget();
                    return;
                }
                for (FileUploadRecord record : fileKeys) {
                    String fileKey = record.getFileKey();
                    String filePath = record.getFilePath();
                    File path = new File(filePath);
                    if (!path.exists()) {
                        this.uploader.callback.removeMissingFile(filePath);
                        //文件不存在
                        continue;
                    }
                    boolean exists;
                    try {
                        // markUploaded follows any upload that did not throw, even when exists
                        // reports false; a commit is tried only once the stored file exists and is
                        // ready.
                        StorageUtils.upload(token, path, fileKey);
                        exists = StorageUtils.exists(token, fileKey);
                        AppLog.warning(AttachmentUploader.TAG, "upload file " + fileKey + " result:" + exists);
                        if (exists) {
                            if (StorageUtils.isReady(token, fileKey)) {
                                try {
                                    // A commit that returns failure, or throws
                                    // ResponseFailException, is passed to commitFile with the note
                                    // id instead of being dropped.
                                    if (!StorageApi.commit(token, fileKey).isSuccess()) {
                                        this.uploader.callback.commitFile(noteId, fileKey);
                                        AppLog.warning(AttachmentUploader.TAG, "add commit fileKey:" + fileKey);

                                    }

                                } catch (ResponseFailException ele) {
                                    this.uploader.callback.commitFile(noteId, fileKey);
                                    AppLog.warning(AttachmentUploader.TAG, "exception and add commit fileKey:" + fileKey);

                                }
                            }
                        }
                        this.uploader.callback.markUploaded(filePath);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                            obtainMessage(WHAT_UPLOAD_OVER).sendToTarget();
                            return;
                        }
                        this.uploader.callback.retryFile(filePath);
                    }
                }
                // Another pass is queued instead of ending, so the run repeats until
                // getPendingFiles comes back empty or one of the checks above ends it.
                obtainMessage(WHAT_DO_UPLOAD).sendToTarget();
                break;
            case WHAT_UPLOAD_OVER:
                // Clearing the flag lets the next WHAT_REQUEST_UPLOAD start a new run.
                this.uploader.uploading = false;
                break;
        }
    }
}

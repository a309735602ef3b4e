/*
 * Starts a dedicated handler thread and turns each upload() call into a request message for
 * UploadHandler. That handler reads the uploading flag and the callback kept here.
 */
package cn.norvavio.note.noteservice.upload;

import android.os.HandlerThread;

public class AttachmentUploader implements Uploader {
    static final String TAG = AttachmentUploader.class.getSimpleName();
    boolean uploading;
    UploadCallback callback;
    private UploadHandler handler;

    public AttachmentUploader(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
        HandlerThread handlerThread = new HandlerThread("UploadAttachmentThread");
        handlerThread.start();
        handler = new UploadHandler(this, handlerThread.getLooper());
    }

    @Override
    public void upload() {
        this.handler.obtainMessage(UploadHandler.WHAT_REQUEST_UPLOAD).sendToTarget();
    }
}

/*
 * Sends pending remote note deletions on DeleteUploader's looper. START sets running unless a pass
 * is already active, PULL deletes each pending record by note id and then queues itself again, and
 * STOP clears running. A success, or error code -1002, goes to the source's onSuccess; any other
 * code goes to onError. A pass ends when nothing is pending, when the token is empty, or when a
 * call throws.
 */
package cn.norvavio.note.noteservice.upload2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.note.model.NoteFailRecord;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;

import java.util.List;

/**
 * 真正删除云笔记action
 */
class DeleteHandler extends Handler {
    final DeleteUploader owner;

    static final int WHAT_START = 1;
    static final int WHAT_PULL = 2;
    static final int WHAT_STOP = 3;

    public DeleteHandler(DeleteUploader server, Looper looper) {
        super(looper);
        this.owner = server;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START:
                // A START that arrives during a pass is dropped; the pass already running reaches
                // the new records through its repeated PULL.
                if (owner.running) {
                    return;
                }
                owner.running = true;
                obtainMessage(WHAT_PULL).sendToTarget();
                break;
            case WHAT_PULL:
                List<NoteFailRecord> pending = owner.source.getPending();
                if (pending == null || pending.size() == 0) {
                    obtainMessage(WHAT_STOP).sendToTarget();
                    return;
                }
                String token = owner.source.getToken();
                // Nothing can be sent without a token, so the pass stops with the records still
                // pending.
                if (TextUtils.isEmpty(token)) {
                    obtainMessage(WHAT_STOP).sendToTarget();
                    return;
                }
                for (NoteFailRecord record : pending) {
                    try {
                        ApiResponse apiResponse = NoteApi.deleteNote(token, record.getNoteId());
                        if (apiResponse.isSuccess()) {
                            owner.source.onSuccess(record);
                            // continue skips the error-code switch below.
                            continue;
                        }
                        switch (apiResponse.errorCode) {
                            case -1002://该错误码同样视为成功
                                owner.source.onSuccess(record);
                                break;
                            default:
                                owner.source.onError(record, apiResponse.errorCode);
                                break;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                        // An exception stops the whole pass, which leaves this record and the
                        // later ones for the next start.
                        obtainMessage(WHAT_STOP).sendToTarget();
                        return;
                    }
                }
                /*------ for循环执行结束 ------*/
                obtainMessage(WHAT_PULL).sendToTarget();
                break;
            case WHAT_STOP:
                owner.running = false;
                break;
        }
    }
}

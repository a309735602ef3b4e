/*
 * Bridges service callbacks to a NoteListener: one constructor builds a single-result request, the
 * other a list request with a Type for decoding. Each constructor sets just one listener, so each
 * event reaches one of them. Start and progress events pass straight through, onResult hands the
 * reply Bundle to the host's dispatch methods, and onComplete parses a result code and message
 * from the reply and reports them through onError.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.Bundle;

import cn.norvavio.note.noteservice.impl.NoteServiceCallbackAdapter;

import java.lang.reflect.Type;
import java.util.List;

class CallbackRequest<T> extends NoteServiceCallbackAdapter {
    /**
     * Set only by the single-result constructor and read when the reply is passed to
     * dispatchResult.
     */
    Class<T> clazz;

    NoteListener<T> listener;

    NoteListener<List<T>> listListener;
    final NoteServiceManager host;

    Type listType;
    T value;

    /**
     * Single-result form. value is stored unchecked as T and passed on with clazz to
     * dispatchResult.
     */
    public CallbackRequest(NoteServiceManager host, NoteListener<T> listener, Object value, Class<T> clazz) {
        this.host = host;
        this.listener = listener;
        this.clazz = clazz;
        this.value = (T) value;
    }

    /**
     * List form: clazz and value stay null, and listType tells the host how to decode the reply
     * into List<T>.
     */
    public CallbackRequest(NoteServiceManager host, NoteListener<List<T>> listListener, Type listType) {
        this.host = host;
        this.listListener = listListener;
        this.listType = listType;
    }

    @Override
    public void onSyncStart() {
        if (this.listListener != null) {
            this.listListener.onStart();
        }
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public void onProgress(long progress, long max) {
        if (this.listListener != null) {
            this.listListener.onProgress(progress, max);
        }
        if (this.listener != null) {
            this.listener.onProgress(progress, max);
        }
    }

    @Override
    public void onResult(Bundle reply) {
        if (this.listListener != null) {
            this.host.dispatchListResult(reply, this.listListener, this.listType);
        }
        if (this.listener != null) {
            this.host.dispatchResult(reply, this.listener, this.value, this.clazz);
        }
    }

    @Override
    public void onComplete(Bundle reply) {
        int resultCode = this.host.parseResultCode(reply);
        String errorMessage = this.host.parseErrorMessage(reply);
        if (this.listListener != null) {
            this.listListener.onError(resultCode, errorMessage);
        }
        if (this.listener != null) {
            this.listener.onError(resultCode, errorMessage);
        }
    }
}

/*
 * Adapts a ResultCallback<Void> for a NoteServiceCallback. Success goes through the service's
 * handleCallback as code 0 and errors go through it with their code, while progress goes straight
 * to the remote callback.
 */
package cn.norvavio.note.noteservice.impl;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.EmptyResultCallback;

class ProgressCallbackWrapper extends EmptyResultCallback<Void> {
    @Override
    public void onSuccess(Void aVoid) {

        this.impl.handleCallback(this.callback, null, 0);
    }

    @Override
    public void onProgress(long progress, long total) {
        try {
            callback.onProgress(progress, total);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode) {

        this.impl.handleCallback(this.callback, null, errorCode);
    }

    ProgressCallbackWrapper(NoteServiceImpl impl, NoteServiceCallback callback) {

        this.impl = impl;
        this.callback = callback;
    }

    final NoteServiceImpl     impl;

    final NoteServiceCallback callback;
}

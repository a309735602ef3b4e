/*
 * Adapts a raw, untyped listener to a boolean ResultCallback for NoteServerImpl.fetchRange.
 * onStart reports true, onError reports false, and a null callback means nothing is reported.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class PlainResultCallback extends NoOpListener {
    final NoteServerImpl owner;
    final ResultCallback callback;

    PlainResultCallback(NoteServerImpl owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (this.callback != null) {
            this.callback.onResult(true);
        }
    }

    @Override
    public void onError(int errorCode, String str) {
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}

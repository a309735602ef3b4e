/*
 * Adapts a Boolean-typed listener to a plain true/false ResultCallback for
 * NoteServerImpl.checkValid. onStart gives true, onError gives false, and a null callback is
 * skipped.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class BooleanValueCallback extends NoOpListener<Boolean> {
    final NoteServerImpl owner;
    final ResultCallback callback;

    BooleanValueCallback(NoteServerImpl owner, ResultCallback callback) {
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
        // The Boolean the listener may carry is never read; only onStart or onError decides the
        // answer.
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}

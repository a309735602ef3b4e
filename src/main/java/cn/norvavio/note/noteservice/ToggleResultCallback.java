/*
 * Adapts a listener to a boolean ResultCallback for NoteServerImpl.shareNoteAsync. onStart gives
 * true and onError gives false, with nothing sent when the callback is null.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class ToggleResultCallback extends NoOpListener<Void> {
    final NoteServerImpl owner;
    final ResultCallback callback;

    ToggleResultCallback(NoteServerImpl owner, ResultCallback callback) {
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

package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;

/**
 * Adapts a Void ResultCallback to NoteServiceCallback. Success is always reported as code 0 with
 * no data, and errors pass their code through.
 */
class CallbackWrapper extends EmptyResultCallback<Void> {
    @Override
    public void onSuccess(Void aVoid) {

        // Goes through NoteServiceImpl.notifyCallback so delivery follows the service's own rules.
        NoteServiceImpl.notifyCallback(this.impl, this.callback, null, 0);
    }

    @Override
    public void onError(int errorCode) {

        NoteServiceImpl.notifyCallback(this.impl, this.callback, null, errorCode);
    }

    CallbackWrapper(NoteServiceImpl impl, NoteServiceCallback callback) {

        this.impl = impl;
        this.callback = callback;
    }

    final NoteServiceImpl     impl;

    final NoteServiceCallback callback;
}

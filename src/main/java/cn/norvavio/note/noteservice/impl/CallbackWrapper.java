/*
 * Adapts an internal ResultCallback<Void> for a NoteServiceCallback: success is reported as code 0
 * with no data, errors keep their code, and both pass through the handleCallback method of the
 * service.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;

class CallbackWrapper extends EmptyResultCallback<Void> {
    @Override
    public void onSuccess(Void aVoid) {

        // Goes through NoteServiceImpl.handleCallback so delivery follows the service's own rules.
        this.impl.handleCallback(this.callback, null, 0);
    }

    @Override
    public void onError(int errorCode) {

        this.impl.handleCallback(this.callback, null, errorCode);
    }

    CallbackWrapper(NoteServiceImpl impl, NoteServiceCallback callback) {

        this.impl = impl;
        this.callback = callback;
    }

    final NoteServiceImpl     impl;

    final NoteServiceCallback callback;
}

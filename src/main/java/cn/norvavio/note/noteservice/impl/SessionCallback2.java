package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.Session;

/**
 * Session callback whose success retries login with the returned session; errors go straight to
 * the caller.
 */
class SessionCallback2 extends EmptyResultCallback<Session> {

    final NoteServiceImpl service;
    final NoteCallback callback;

    SessionCallback2(NoteServiceImpl service, NoteCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.notifyError(callback, null, error);
    }

    @Override
    public void onSuccess(Session result) {
        service.retryLoginWithTailSession(result, callback);
    }
}

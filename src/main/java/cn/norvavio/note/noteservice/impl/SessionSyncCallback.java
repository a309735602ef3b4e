/*
 * Passes the session it receives, together with the captured account and callback, to
 * service.loginWithSession, which then reports the result. A failure reports its code with a null
 * result.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.Session;

class SessionSyncCallback extends EmptyResultCallback<Session> {
    final NoteServiceImpl service;
    final String account;
    final NoteServiceCallback callback;

    SessionSyncCallback(NoteServiceImpl service, String account, NoteServiceCallback callback) {
        this.service = service;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(Session session) {
        service.loginWithSession(session, account, callback);
    }
}

/*
 * Hands the session from a token login to service.loginWithSession, together with the captured
 * account and callback. A failure reports its code through the callback with a null result.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.Session;

class LoginWithTokenCallback extends EmptyResultCallback<Session> {
    final NoteServiceImpl service;
    final String account;
    final NoteServiceCallback callback;

    LoginWithTokenCallback(NoteServiceImpl service, String account, NoteServiceCallback callback) {
        this.service = service;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(Session result) {
        service.loginWithSession(result, account, callback);
    }
}

/*
 * Passes the refreshed session to service.fetchUserProfile with the same callback, which then
 * reports the result. A failure reports its code with a null result.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.Session;

class RefreshSessionCallback extends EmptyResultCallback<Session> {

    final NoteServiceImpl service;
    final NoteServiceCallback callback;

    RefreshSessionCallback(NoteServiceImpl service, NoteServiceCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(Session result) {
        service.fetchUserProfile(result, callback);
    }
}

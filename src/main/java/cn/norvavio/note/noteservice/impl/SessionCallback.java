/*
 * Bridges a session request to the note service: an error goes to handleCallback with no result,
 * and a session moves on to fetchUserProfile, which receives the same client callback.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.Session;

class SessionCallback extends EmptyResultCallback<Session> {
    final NoteServiceImpl service;
    final NoteServiceCallback callback;

    SessionCallback(NoteServiceImpl service, NoteServiceCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(Session session) {
        service.fetchUserProfile(session, callback);
    }
}

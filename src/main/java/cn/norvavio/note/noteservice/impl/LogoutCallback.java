/*
 * Once the server confirms logout, clears local state through service.logout for the captured
 * account and reports 0. On failure the error code is passed on and no local logout is done.
 */
package cn.norvavio.note.noteservice.impl;

import cn.norvavio.note.noteservice.EmptyResultCallback;

class LogoutCallback extends EmptyResultCallback<Void> {
    final NoteServiceImpl service;
    final String account;
    final NoteServiceCallback callback;

    LogoutCallback(NoteServiceImpl service, String account, NoteServiceCallback callback) {
        this.service = service;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(Void result) {
        service.logout(account);
        service.handleCallback(callback, null, 0);
    }
}

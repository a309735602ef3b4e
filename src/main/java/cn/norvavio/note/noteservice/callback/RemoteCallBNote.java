package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards uploadImage. Token, user id and nick come from the UserInfo in args[0]; args[1] is an
 * extra String.
 */
class RemoteCallBNote implements Command {
    final NoteServiceClient service;

    RemoteCallBNote(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        // A null args[0] throws NullPointerException outside the try below.
        UserInfo userInfo = (UserInfo) args[0];
        try {
            this.service.remoteService.uploadImage(userInfo.getToken(), userInfo.getUserId(), userInfo.getNick(), (String) args[1], (NoteServiceCallback) args[2]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Unpacks a UserInfo into four fields for a verification login and forwards them with the callback
 * from args[1]. A remote failure is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards loginWithVerification. Token, user id, nick and avatar all come from the UserInfo in args[0].
 */
class RemoteCallANote implements Command {
    final NoteServiceClient service;

    RemoteCallANote(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        UserInfo userInfo = (UserInfo) args[0];
        try {
            // If args[0] is null, the getter calls throw NullPointerException, which the
            // RemoteException catch does not stop.
            this.service.remoteService.loginWithVerification(userInfo.getToken(), userInfo.getUserId(), userInfo.getNick(), userInfo.getAvatar(), (NoteServiceCallback) args[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

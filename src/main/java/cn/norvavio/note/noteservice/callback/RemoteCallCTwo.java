package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards loginWithProfile; args must be two Strings followed by the NoteServiceCallback, in that
 * order.
 */
class RemoteCallCTwo implements Command {
    final NoteServiceClient service;

    RemoteCallCTwo(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.loginWithProfile((String) args[0], (String) args[1], (NoteServiceCallback) args[2]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

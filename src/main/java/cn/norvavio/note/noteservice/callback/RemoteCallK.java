package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards hasTheme; args must be two Strings followed by the NoteServiceCallback, in that order.
 */
class RemoteCallK implements Command {
    final NoteServiceClient service;

    RemoteCallK(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.hasTheme((String) args[0], (String) args[1], (NoteServiceCallback) args[2]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

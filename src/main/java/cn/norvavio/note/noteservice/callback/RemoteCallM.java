package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards recycleNote; args must be two Strings followed by the NoteServiceCallback, in that
 * order.
 */
class RemoteCallM implements Command {
    final NoteServiceClient service;

    RemoteCallM(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.recycleNote((String) args[0], (String) args[1], (NoteServiceCallback) args[2]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards loadUserMetadata; the only argument used is args[0], which must be the NoteServiceCallback.
 */
class RemoteCallSingle implements Command {
    final NoteServiceClient service;

    RemoteCallSingle(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.loadUserMetadata((NoteServiceCallback) args[0]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards copyRemoteNotes; args are four Strings followed by the NoteServiceCallback, five entries in
 * all.
 */
class RemoteCallCFour implements Command {
    final NoteServiceClient service;

    RemoteCallCFour(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.copyRemoteNotes((String) args[0], (String) args[1], (String) args[2], (String) args[3], (NoteServiceCallback) args[4]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

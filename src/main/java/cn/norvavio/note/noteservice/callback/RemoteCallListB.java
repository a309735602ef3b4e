package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

import java.util.List;

/**
 * Forwards hasNotes; args are a String, a List passed through unchanged, then the
 * NoteServiceCallback.
 */
class RemoteCallListB implements Command {
    final NoteServiceClient service;

    RemoteCallListB(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.hasNotes((String) args[0], (List) args[1], (NoteServiceCallback) args[2]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

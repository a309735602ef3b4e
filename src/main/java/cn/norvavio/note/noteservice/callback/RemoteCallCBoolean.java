package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards syncNotes: two Strings, a Boolean flag unboxed here (null throws
 * NullPointerException), then the callback.
 */
class RemoteCallCBoolean implements Command {
    final NoteServiceClient service;

    RemoteCallCBoolean(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.syncNotes((String) args[0], (String) args[1], ((Boolean) args[2]).booleanValue(), (NoteServiceCallback) args[3]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

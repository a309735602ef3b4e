package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards syncGroups: two Strings, a Boolean flag unboxed here (null throws
 * NullPointerException), then the callback.
 */
class RemoteCallDBoolean implements Command {
    final NoteServiceClient service;

    RemoteCallDBoolean(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.syncGroups((String) args[0], (String) args[1], ((Boolean) args[2]).booleanValue(), (NoteServiceCallback) args[3]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

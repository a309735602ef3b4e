package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards loginWithAccount with seven args: five Strings, a Boolean unboxed here (null throws), then
 * the NoteServiceCallback.
 */
class RemoteCallASeven implements Command {
    final NoteServiceClient service;

    RemoteCallASeven(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.loginWithAccount((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], ((Boolean) args[5]).booleanValue(), (NoteServiceCallback) args[6]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

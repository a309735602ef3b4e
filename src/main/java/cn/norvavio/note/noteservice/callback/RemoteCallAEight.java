package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards loginWithAccountInRegion with eight args: five Strings, a Boolean (null throws), a String,
 * then the callback.
 */
class RemoteCallAEight implements Command {
    final NoteServiceClient service;

    RemoteCallAEight(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.loginWithAccountInRegion((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], ((Boolean) args[5]).booleanValue(), (String) args[6], (NoteServiceCallback) args[7]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

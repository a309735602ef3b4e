/*
 * Command adapter for a region-scoped password login. Arguments are matched by position, and any
 * RemoteException is printed, not rethrown.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards loginWithPasswordInRegion; args are three Strings followed by the NoteServiceCallback, in that
 * order.
 */
class RemoteCallAThree implements Command {
    final NoteServiceClient service;

    RemoteCallAThree(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            // Exactly indices 0 to 3 are read: extra entries are ignored, and fewer throw
            // ArrayIndexOutOfBoundsException.
            this.service.remoteService.loginWithPasswordInRegion((String) args[0], (String) args[1], (String) args[2], (NoteServiceCallback) args[3]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

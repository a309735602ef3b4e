package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

/**
 * Forwards cleanCache. args are ignored and no callback is passed, so no result comes back.
 */
class RemoteCallCNoArgs implements Command {
    final NoteServiceClient service;

    RemoteCallCNoArgs(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.cleanCache();
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

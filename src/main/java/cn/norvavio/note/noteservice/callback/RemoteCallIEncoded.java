package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards saveNotes. args[0] may be any object; it is sent as its Gson JSON text, not as the
 * object itself.
 */
class RemoteCallIEncoded implements Command {
    final NoteServiceClient service;

    RemoteCallIEncoded(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.saveNotes(GsonUtils.toJson(args[0]), (NoteServiceCallback) args[1]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

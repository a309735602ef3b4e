package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards saveGroup: a String id, then args[1] serialized to Gson JSON, then the
 * NoteServiceCallback.
 */
class RemoteCallLEncoded implements Command {
    final NoteServiceClient service;

    RemoteCallLEncoded(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.saveGroup((String) args[0], GsonUtils.toJson(args[1]), (NoteServiceCallback) args[2]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

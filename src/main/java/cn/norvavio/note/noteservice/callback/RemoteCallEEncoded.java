/*
 * Adapts an args array to a remote property update, printing rather than rethrowing any
 * RemoteException.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards updateNoteProperty: two Strings, then args[2] serialized to Gson JSON, then the
 * NoteServiceCallback.
 */
class RemoteCallEEncoded implements Command {
    final NoteServiceClient service;

    RemoteCallEEncoded(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            // GsonUtils.toJson is evaluated before the remote call, so an exception from it
            // prevents updateNoteProperty from being reached.
            this.service.remoteService.updateNoteProperty((String) args[0], (String) args[1], GsonUtils.toJson(args[2]), (NoteServiceCallback) args[3]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

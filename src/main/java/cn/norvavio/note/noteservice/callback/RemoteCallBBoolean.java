package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards saveNote: a String, an object sent as Gson JSON, a Boolean that is unboxed,
 * then the callback.
 */
class RemoteCallBBoolean implements Command {
    final NoteServiceClient service;

    RemoteCallBBoolean(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            // A null args[2] makes booleanValue throw NullPointerException, which this catch does
            // not handle.
            this.service.remoteService.saveNote((String) args[0], GsonUtils.toJson(args[1]), ((Boolean) args[2]).booleanValue(), (NoteServiceCallback) args[3]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

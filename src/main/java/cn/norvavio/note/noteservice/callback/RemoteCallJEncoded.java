package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards saveTheme. args[0] may be any object; it crosses the binder as its Gson JSON text.
 */
class RemoteCallJEncoded implements Command {
    final NoteServiceClient service;

    RemoteCallJEncoded(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.saveTheme(GsonUtils.toJson(args[0]), (NoteServiceCallback) args[1]);
        } catch (RemoteException e) {
            // A RemoteException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}

/*
 * Adapts a positional Object array to one remote call. A RemoteException is printed and swallowed,
 * so it never reaches the caller.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

/**
 * Forwards addAttachment: three Strings, a Boolean unboxed here (null throws
 * NullPointerException), then the callback.
 */
class RemoteCallABoolean implements Command {
    final NoteServiceClient service;

    RemoteCallABoolean(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            // A wrong type or a short array throws ClassCastException or
            // ArrayIndexOutOfBoundsException, which the catch does not handle.
            this.service.remoteService.addAttachment((String) args[0], (String) args[1], (String) args[2], ((Boolean) args[3]).booleanValue(), (NoteServiceCallback) args[4]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

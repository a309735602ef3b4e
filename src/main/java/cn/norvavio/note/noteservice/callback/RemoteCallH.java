/*
 * Forwards a theme query: args[0] is a String and args[1] the NoteServiceCallback. A
 * RemoteException is printed and swallowed, not rethrown.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoteCallH implements Command {
    final NoteServiceClient service;

    RemoteCallH(NoteServiceClient service) {
        this.service = service;
    }

    @Override
    public void call(Object... args) {
        try {
            this.service.remoteService.getThemes((String) args[0], (NoteServiceCallback) args[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

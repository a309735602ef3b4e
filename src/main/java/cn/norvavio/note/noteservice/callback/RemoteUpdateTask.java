/*
 * Command that calls syncNoteContent on the connected remote service, with args three Strings and
 * then the callback. A RemoteException is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoteUpdateTask implements Command {
    final NoteServiceClient connector;


    RemoteUpdateTask(NoteServiceClient connector) {
        this.connector = connector;
    }

    @Override
    public void call(Object... arg) {

        try {
            connector.remoteService.syncNoteContent((String) arg[0], (String) arg[1], (String) arg[2], (NoteServiceCallback) arg[3]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

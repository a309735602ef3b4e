/*
 * Command that calls getGroupDeletedCount on the connected remote service, with args two Strings
 * and then the callback. A RemoteException is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoteDeleteTask implements Command {
    final NoteServiceClient connector;


    RemoteDeleteTask(NoteServiceClient connector) {
        this.connector = connector;
    }

    @Override
    public void call(Object... arg) {

        try {
            connector.remoteService.getGroupDeletedCount((String) arg[0], (String) arg[1], (NoteServiceCallback) arg[2]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Command that calls getRemindNotes on the connected remote service, with args one String and then
 * the callback. A RemoteException is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoteFetchTask implements Command {
    final NoteServiceClient connector;


    RemoteFetchTask(NoteServiceClient connector) {
        this.connector = connector;
    }

    @Override
    public void call(Object... arg) {

        try {
            connector.remoteService.getRemindNotes((String) arg[0], (NoteServiceCallback) arg[1]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Command that calls switchTheme with args of two Strings, a boxed int and the callback, in that
 * order. A RemoteException is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoteSetTask implements Command {
    final NoteServiceClient connector;


    RemoteSetTask(NoteServiceClient connector) {
        this.connector = connector;
    }

    @Override
    public void call(Object... arg) {

        try {
            connector.remoteService.switchTheme((String) arg[0], (String) arg[1], (int) arg[2], (NoteServiceCallback) arg[3]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Command that calls getRecycledNotes with args of a String, two boxed ints and the callback,
 * unboxed by the casts. A RemoteException is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoteListTask implements Command {
    final NoteServiceClient connector;


    RemoteListTask(NoteServiceClient connector) {
        this.connector = connector;
    }

    @Override
    public void call(Object... arg) {

        try {
            connector.remoteService.getRecycledNotes((String) arg[0], (int) arg[1], (int) arg[2], (NoteServiceCallback) arg[3]);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

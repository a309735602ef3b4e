/*
 * Declares the four progress, result, start and completion events that the note service reports to
 * a client; NoteServiceCallbackStub unpacks them from Binder transactions.
 */
package cn.norvavio.note.noteservice.impl;

public interface NoteServiceCallback extends android.os.IInterface {
    public void onProgress(long current, long total) throws android.os.RemoteException;

    public void onResult(android.os.Bundle result) throws android.os.RemoteException;

    public void onSyncStart() throws android.os.RemoteException;

    public void onComplete(android.os.Bundle result) throws android.os.RemoteException;
}

/*
 * Forwards three Strings and a callback, read by position, to the bound service's setNoteCover; a
 * RemoteException is printed and the callback is not called from here.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RenameNoteTask implements Command
{
	final NoteServiceClient outer;

	RenameNoteTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			outer.remoteService.setNoteCover((String) objects[0], (String) objects[1], (String) objects[2], (NoteServiceCallback) objects[3]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

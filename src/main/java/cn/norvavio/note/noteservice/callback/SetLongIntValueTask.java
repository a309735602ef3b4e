/*
 * Calls the bound service's uploadNoteContent with two Strings, a long from position 2, an int
 * from position 3 and a callback; a binder failure is only printed.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class SetLongIntValueTask implements Command
{
	final NoteServiceClient outer;

	SetLongIntValueTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			// Position 2 must hold a Long and position 3 an Integer for these casts to succeed.
			outer.remoteService.uploadNoteContent((String) objects[0], (String) objects[1], (long) objects[2], (int) objects[3], (NoteServiceCallback) objects[4]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

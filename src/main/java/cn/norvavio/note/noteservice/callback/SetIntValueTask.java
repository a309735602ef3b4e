/*
 * Calls the bound service's updateNoteLocalVersion with two Strings, an int unboxed from position
 * 2 and a callback, printing any RemoteException.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class SetIntValueTask implements Command
{
	final NoteServiceClient outer;

	SetIntValueTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			outer.remoteService.updateNoteLocalVersion((String) objects[0], (String) objects[1], (int) objects[2], (NoteServiceCallback) objects[3]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Passes the String at position 0 and the callback at position 1 to the bound service's login;
 * binder failures are only printed, not reported.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class DeleteNoteTask implements Command
{
	final NoteServiceClient outer;

	DeleteNoteTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			outer.remoteService.login((String) objects[0], (NoteServiceCallback) objects[1]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

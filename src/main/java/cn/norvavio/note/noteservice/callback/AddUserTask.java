/*
 * Forwards two Strings, a boolean and a callback, read by position from its arguments, to the
 * bound service's signOut; a RemoteException is printed and not passed on.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class AddUserTask implements Command
{
	final NoteServiceClient outer;

	AddUserTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			// Unboxing objects[2] throws if it is null or not a Boolean.
			outer.remoteService.signOut((String) objects[0], (String) objects[1], (boolean) objects[2], (NoteServiceCallback) objects[3]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

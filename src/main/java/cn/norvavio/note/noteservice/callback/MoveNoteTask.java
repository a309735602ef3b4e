/*
 * Sends three Strings and a callback, cast by position, to the bound service's moveNoteToGroup; a
 * RemoteException is printed and the call returns without touching the callback.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class MoveNoteTask implements Command
{
	final NoteServiceClient outer;

	MoveNoteTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			outer.remoteService.moveNoteToGroup((String) objects[0], (String) objects[1], (String) objects[2], (NoteServiceCallback) objects[3]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

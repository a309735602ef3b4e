/*
 * Sends the String at position 0 and the callback at position 1 to the bound service's
 * clearPendingCountry, printing any RemoteException instead of reporting it.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class RemoveItemTask implements Command
{
	final NoteServiceClient outer;

	RemoveItemTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			outer.remoteService.clearPendingCountry((String) objects[0], (NoteServiceCallback) objects[1]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Forwards a String, a List of Strings, another String and a callback, cast by position from its
 * arguments, to the bound service's moveNotesToGroup; a RemoteException is printed only.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import java.util.List;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class AddListItemsTask implements Command
{
	final NoteServiceClient outer;

	AddListItemsTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			// outer.remoteService must be non-null when this runs, or the call throws
			// NullPointerException.
			outer.remoteService.moveNotesToGroup((String) objects[0], (List<String>) objects[1], (String) objects[2], (NoteServiceCallback) objects[3]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

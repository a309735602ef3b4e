/*
 * Passes a String, a List of Strings, an int and a callback, cast by position, to the bound
 * service's updateNotesLocalVersion; binder failures are printed only.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import java.util.List;

import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class QueryListPageTask implements Command
{
	final NoteServiceClient outer;

	QueryListPageTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			// The (int) cast unboxes objects[2], so a null or non-Integer there throws.
			outer.remoteService.updateNotesLocalVersion((String) objects[0], (List<String>) objects[1], (int) objects[2], (NoteServiceCallback) objects[3]);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
}

/*
 * Converts the object at position 1 to JSON with GsonUtils and sends it, together with the String
 * at position 0 and the callback at position 2, to the bound service's commitNote.
 */
package cn.norvavio.note.noteservice.callback;

import android.os.RemoteException;

import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.noteservice.impl.NoteServiceCallback;

class UpdateNoteTask implements Command
{
	final NoteServiceClient outer;

	UpdateNoteTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void call(Object... objects)
	{
		try
		{
			outer.remoteService.commitNote((String) objects[0], GsonUtils.toJson(objects[1]), (NoteServiceCallback) objects[2]);
		}
		catch (RemoteException e)
		{
			// A binder failure ends here; the callback is not told.
			e.printStackTrace();
		}
	}
}

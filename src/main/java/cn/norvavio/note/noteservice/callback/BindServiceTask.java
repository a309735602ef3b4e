/*
 * Runnable that calls NoteServiceClient.bindService on a pool thread, so its blocking wait never
 * holds the caller's thread.
 */
package cn.norvavio.note.noteservice.callback;

class BindServiceTask implements Runnable
{
	final NoteServiceClient outer;

	BindServiceTask(NoteServiceClient outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		outer.bindService();
	}
}

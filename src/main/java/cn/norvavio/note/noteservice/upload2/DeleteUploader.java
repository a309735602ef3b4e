/*
 * Runs a DeleteHandler on its own HandlerThread; start() posts START, and the handler reads source
 * and sets running. getCurrentId() always returns null, because no single note is tracked here.
 */
package cn.norvavio.note.noteservice.upload2;

import android.os.HandlerThread;

public class DeleteUploader  implements UploadController{
	private DeleteHandler deleteHandler;
	boolean running;
	NoteSource source;

	public DeleteUploader(NoteSource listener) {
		this.source = listener;
		HandlerThread handlerThread = new HandlerThread("UploadServerDeleteThread");
		handlerThread.start();
		deleteHandler = new DeleteHandler(this, handlerThread.getLooper());
	}

	@Override
	public void start() {
		deleteHandler.obtainMessage(DeleteHandler.WHAT_START).sendToTarget();
	}

	@Override
	public String getCurrentId() {
		return null;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}

/*
 * Owns the HandlerThread and PropertyHandler that upload note properties; start() posts START, and
 * the handler reads source and writes running. isRunning() reports that flag to other threads, and
 * getCurrentId() always returns null because no single note is tracked here.
 */
package cn.norvavio.note.noteservice.upload2;

import android.os.HandlerThread;

import cn.norvavio.note.model.NotePropertyBean;

public class PropertyUploader implements UploadController {
	private PropertyHandler propertyHandler;
	boolean running;
	ItemSource<DataItem<NotePropertyBean>> source;

	public PropertyUploader(ItemSource<DataItem<NotePropertyBean>> itemSource) {
		this.source = itemSource;
		HandlerThread handlerThread = new HandlerThread("UploadServerPropertyThread");
		handlerThread.start();
		propertyHandler = new PropertyHandler(this, handlerThread.getLooper());
	}

	@Override
	public void start() {
		propertyHandler.obtainMessage(PropertyHandler.WHAT_START).sendToTarget();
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

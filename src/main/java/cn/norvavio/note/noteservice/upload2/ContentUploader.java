/*
 * Starts a dedicated HandlerThread and a ContentUploadHandler on its looper; start() posts START,
 * and the handler reads the listener, account and context held here. The handler writes currentId
 * and running on its own thread, and other callers read them through getCurrentId() and
 * isRunning().
 */
package cn.norvavio.note.noteservice.upload2;

import android.content.Context;
import android.os.HandlerThread;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.model.NoteCoreBean;

public class ContentUploader implements UploadController {
	private ContentUploadHandler contentHandler;
	volatile String currentId;
	boolean running;
	Context context = AppContext.getContext();
	ItemSource<DataItem<NoteCoreBean>> listener;

	public ContentUploader(ItemSource<DataItem<NoteCoreBean>> listener) {
		this.listener = listener;
		HandlerThread handlerThread = new HandlerThread("UploadServerCoreThread");
		handlerThread.start();
		contentHandler = new ContentUploadHandler(this, handlerThread.getLooper());
	}

	@Override
	public void start() {
		contentHandler.obtainMessage(ContentUploadHandler.WHAT_START).sendToTarget();
	}

	@Override
	public String getCurrentId() {
		return currentId;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}

/*
 * Owns a dedicated HandlerThread and a GroupUploadHandler bound to its looper; start() only posts
 * START, so the whole pass runs off the caller's thread and reads from noteSource.
 */
package cn.norvavio.note.noteservice.groupupload;

import android.os.HandlerThread;

public class GroupUploadServer implements GroupUploadController {
	private GroupUploadHandler handler;

	GroupNoteSource noteSource;

	public GroupUploadServer(GroupNoteSource noteSource) {
		this.noteSource = noteSource;
		HandlerThread handlerThread = new HandlerThread("GroupUploadServerThread");
		handlerThread.start();
		handler = new GroupUploadHandler(this, handlerThread.getLooper());
	}

	@Override
	public void start() {
		handler.obtainMessage(GroupUploadHandler.WHAT_START).sendToTarget();
	}
}

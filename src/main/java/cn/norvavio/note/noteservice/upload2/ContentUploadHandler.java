/*
 * Drives content uploads for ContentUploader on its looper. START sets the owner's running flag
 * unless it is already set, PULL uploads every pending note and then queues another PULL, and STOP
 * clears running. Each note's file is copied to a temp file, and that copy is sent with the title,
 * summary, thumbnail key and version. On success the returned version and update time are written
 * back before the item is removed. The loop repeats until the source returns nothing or no
 * account, or until an exception ends the pass.
 */
package cn.norvavio.note.noteservice.upload2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.ContentVersion;

import java.io.File;
import java.util.List;

class ContentUploadHandler extends Handler {
	final ContentUploader owner;

	static final int WHAT_START = 1;
	static final int WHAT_PULL = 2;
	static final int WHAT_STOP = 3;

	public ContentUploadHandler(ContentUploader server, Looper looper) {
		super(looper);
		this.owner = server;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case WHAT_START:
				// A START that arrives during a pass is dropped; the running pass reaches new
				// items through its repeated PULL.
				if (owner.running) {
					return;
				}
				owner.running = true;
				obtainMessage(WHAT_PULL).sendToTarget();
				break;
			case WHAT_PULL:
				List<DataItem<NoteCoreBean>> pending = owner.listener.getPending();
				if (pending == null || pending.size() == 0) {
					// no pending
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				UserInfo account = owner.listener.getAccount();
				if (account == null) {
					obtainMessage(WHAT_STOP).sendToTarget();
					return;
				}
				String token = account.getToken();
				String accountId = account.getUserId();
				for (DataItem<NoteCoreBean> item : pending) {
					String tempFile = null;
					try {
						NoteCoreBean content = item.payload;
						String noteId = content.getId();
						String title = content.getTitle();
						String summary = content.getSummary();
						String style = content.getThumbnailsFileKey();
						int version = content.getVersion();
						// Published so that getCurrentId() on other threads can report the note
						// being uploaded; the finally block clears it.
						owner.currentId = noteId;
						String realPath = NoteFileUtil.getNoteDir(
								NoteFileUtil.getAttachmentDir(owner.context, accountId, noteId).getAbsolutePath());
						// The suffix is the current time in milliseconds, so each attempt writes
						// to a new temp path next to the note file.
						tempFile = realPath.concat(".temp" + System.currentTimeMillis());
						boolean copySuccess = FileUtil.copyFile(new File(realPath), new File(tempFile));
						if (!copySuccess) {
							// 复制失败，不再上传该项
							owner.listener.onSuccess(item);
							continue;
						} else {
							ApiResponse apiResponse = NoteApi.setNoteContent(token, noteId, title, summary, style, tempFile, version);
							if (!apiResponse.isSuccess()) {
								// A failed response is reported but the item is not removed here;
								// whether it comes back on the next PULL depends on the source.
								owner.listener.onError(item, apiResponse.errorCode);
								continue;
							}
							ContentVersion contentVersion = (ContentVersion) apiResponse.data;
							//更新内存
							int remoteVersion = contentVersion.getContentVersion();
							long remoteUpdateTime = contentVersion.getContentUpdateTime();
							content.setVersion(remoteVersion);
							content.setUpdateTime(remoteUpdateTime);
							//移除成功
							owner.listener.remove(item);
						}
					} catch (Throwable t) {
						t.printStackTrace();
						// An exception ends the whole pass and clears running, which leaves the
						// later items for the next start.
						obtainMessage(WHAT_STOP).sendToTarget();
						return;
					} finally {
						owner.currentId = null;
						// tempFile is still null only when the failure happened before its path
						// was built, and then there is no file to delete.
						if (!TextUtils.isEmpty(tempFile)) {
							File file = new File(tempFile);
							file.delete();
						}
					}
				}
				/*------ for循环执行结束 ------*/
				obtainMessage(WHAT_PULL).sendToTarget();
				break;
			case WHAT_STOP:
				owner.running = false;
				break;
		}
	}
}

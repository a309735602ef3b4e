/*
 * Holds the per-note steps that UpdateDeleteHandler calls on its looper, plus the thread and the
 * running flag shared with it. uploadContent copies the note file to a temp file, sends it, and on
 * success stores the server's version and update time and clears the content flag.
 * updateProperties does the same for the properties and the property flag, and deleteRemote
 * reports success or failure to the source. Clearing a flag on the item's record marks that upload
 * as done; the handler still calls deleteRemote for every item.
 */
package cn.norvavio.note.noteservice.upload2;

import android.content.Context;
import android.os.HandlerThread;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.util.FileUtil;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.ContentVersion;
import cn.norvavio.sdk.notes.InfoVersion;
import cn.norvavio.util.http.ResponseFailException;

import java.io.File;

public class UpdateDeleteUploader implements UploadController {
	private UpdateDeleteHandler updateDeleteHandler;
	boolean running;
	UpdateSource source;
	private volatile String currentId;

	private Context context = AppContext.getContext();

	public UpdateDeleteUploader(UpdateSource source) {
		this.source = source;
		HandlerThread handlerThread = new HandlerThread("UploadServerUpdateDeleteThread");
		handlerThread.start();
		updateDeleteHandler = new UpdateDeleteHandler(this, handlerThread.getLooper());
	}

	/**
	 * 更新文件内容
	 */
	final void uploadContent(String account, String token, UploadItem<NoteBean> item) throws ResponseFailException {
		/*------ 更新原文件 ------*/
		if (item == null || item.data.getCoreBean() == null) {
			return;
		}

		NoteCoreBean content = item.data.getCoreBean();
		String noteId = content.getId();
		String title = content.getTitle();
		String summary = content.getSummary();
		String style = content.getThumbnailsFileKey();
		int version = content.getVersion();
		// Read by getCurrentId() from other threads while the upload runs; the finally block
		// resets it.
		currentId = noteId;
		String realPath = NoteFileUtil.getNoteDir(
				NoteFileUtil.getAttachmentDir(context, account, noteId).getAbsolutePath());
		// The temp path is the note path plus ".temp" and the current milliseconds, so repeated
		// uploads do not reuse a file.
		String tempFile = realPath.concat(".temp" + System.currentTimeMillis());
		try {
			boolean copySuccess = FileUtil.copyFile(new File(realPath), new File(tempFile));
			if (!copySuccess) {
				// 复制失败
				source.onError(item, 0);
				return;
			}

			ApiResponse apiResponse = NoteApi.setNoteContent(token, noteId, title, summary, style, tempFile, version);
			if (!apiResponse.isSuccess()) {
				// Code -1003 clears the content flag without storing a new version, as a success
				// does for the flag; other codes go to onError and keep the flag at 1.
				if (apiResponse.errorCode == -1003) {
					item.info.setContentFlag(0);
				} else {
					source.onError(item, apiResponse.errorCode);
				}
			} else {
				ContentVersion contentVersion = (ContentVersion) apiResponse.data;
				int remoteVersion = contentVersion.getContentVersion();
				long remoteUpdateTime = contentVersion.getContentUpdateTime();
				content.setVersion(remoteVersion);
				content.setUpdateTime(remoteUpdateTime);
				item.info.setContentFlag(0);
			}
		} finally {
			currentId = null;
			// The temp copy is deleted on every exit from the try block, including a failed copy
			// and a thrown exception.
			new File(tempFile).delete();
		}
	}

	final void deleteRemote(String account, String token, String noteId, UploadItem<NoteBean> item) throws ResponseFailException {
		ApiResponse apiResponse = NoteApi.deleteNote(token, noteId);
		if (apiResponse.isSuccess()) {
			source.onSuccess(item);
		} else {
			// The codes are handled the same way as in DeleteHandler, so both delete paths report
			// outcomes alike.
			switch (apiResponse.errorCode) {
				case -1002://该错误码同样视为成功
					source.onSuccess(item);
					break;
				default:
					source.onError(item, apiResponse.errorCode);
					break;
			}
		}
	}

	final void updateProperties(String account, String token, UploadItem<NoteBean> item) throws ResponseFailException {
		/*------ 更新属性 ------*/
		if (item == null || item.data.getPropertyBean() == null) {
			return;
		}
		NotePropertyBean data = item.data.getPropertyBean();
		String noteId = data.getId();
		int star = data.getStar();
		long remindTime = data.getRemindTime();
		int remindCycle = data.getRemindCycle();
		String groupId = data.getGroupId();
		int propertyVersion = data.getVersion();
		ApiResponse apiResponse = NoteApi.setNoteInfo(token, noteId, star, remindTime, remindCycle, propertyVersion, groupId);
		// On failure the property flag stays 1 and the bean's version is left unchanged.
		if (!apiResponse.isSuccess()) {
			source.onError(item, apiResponse.errorCode);
		} else {
			InfoVersion infoVersion = (InfoVersion) apiResponse.data;
			int remoteVersion = infoVersion.getInfoVersion();
			long remoteUpdateTime = infoVersion.getInfoUpdateTime();
			data.setVersion(remoteVersion);
			data.setUpdateTime(remoteUpdateTime);
			// Clearing the flag records the upload on the item's flag record; the version fields
			// above come from the server's reply.
			item.info.setPropertyFlag(0);
		}
	}

	@Override
	public void start() {
		// Only posts START; all network and file work happens on the handler's thread.
		updateDeleteHandler.obtainMessage(UpdateDeleteHandler.WHAT_START).sendToTarget();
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

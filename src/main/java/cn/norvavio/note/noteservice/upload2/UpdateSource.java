/*
 * Supplies the pending update-and-delete items and the account to UpdateDeleteHandler, then
 * receives each item's outcome from UpdateDeleteUploader.
 */
package cn.norvavio.note.noteservice.upload2;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.UserInfo;

import java.util.List;

public interface UpdateSource {
	UserInfo getAccount();
	void onSuccess(UploadItem<NoteBean> item);
	void onError(UploadItem<NoteBean> item, int errorCode);
	List<UploadItem<NoteBean>> getPending();
}

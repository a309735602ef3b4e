/*
 * Feeds pending groups and a token to the group upload handler, which updates or removes each
 * group after a successful call.
 */
package cn.norvavio.note.noteservice.groupupload;

import cn.norvavio.note.model.ItemSyncBean;

import java.util.List;

/**
 * @see GroupUploadServer
 */
public interface GroupNoteSource {
	String getToken();

	/**
	 * 更新没有保存的分组信息
	 */
	void update(ItemSyncBean item);

	List<ItemSyncBean> getPendingNotes();

	void remove(ItemSyncBean item);
}

/*
 * Source and callback for item uploaders: it supplies the pending items and the account, and
 * receives the result for each item.
 */
package cn.norvavio.note.noteservice.upload2;

import cn.norvavio.note.model.UserInfo;

import java.util.List;

public interface ItemSource<T> {
	UserInfo getAccount();
	void onSuccess(T item);
	void onError(T item, int errorCode);
	List<T> getPending();
	void remove(T item);
}

/*
 * Pairs a note's flag record, whose content and property flags the uploads clear, with its data.
 */
package cn.norvavio.note.noteservice.upload2;

import cn.norvavio.note.model.NoteFlagRecord;

public class UploadItem<T> {
	public NoteFlagRecord info;
	public T data;

	public UploadItem(NoteFlagRecord info, T data) {
		this.info = info;
		this.data = data;
	}
}

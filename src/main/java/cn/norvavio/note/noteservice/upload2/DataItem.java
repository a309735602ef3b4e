/*
 * Pairs a note update record with the value to upload; both fields are public and mutable.
 */
package cn.norvavio.note.noteservice.upload2;

import cn.norvavio.note.model.NoteUpdateRecord;

public class DataItem<T> {
	public NoteUpdateRecord meta;
	public T payload;

	public DataItem(NoteUpdateRecord meta, T payload) {
		this.meta = meta;
		this.payload = payload;
	}
}

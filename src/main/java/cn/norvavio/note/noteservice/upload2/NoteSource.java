/*
 * Supplies pending delete records and a token to DeleteHandler, then receives each record's
 * outcome.
 */
package cn.norvavio.note.noteservice.upload2;

import cn.norvavio.note.model.NoteFailRecord;

import java.util.List;

/**
 * 删除云笔记
 */
public interface NoteSource {
	String getToken();

	void onSuccess(NoteFailRecord record);

	void onError(NoteFailRecord record, int errorCode);

	List<NoteFailRecord> getPending();
}

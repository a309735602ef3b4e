/*
 * Contract to queue a sync, run one pass, and report the note being replaced.
 */
package cn.norvavio.note.noteservice.sync;

import cn.norvavio.util.http.ResponseFailException;

public interface NoteSyncApi {
    void requestSync();

    String getCurrentNoteId();

    void doSync() throws ResponseFailException;
}

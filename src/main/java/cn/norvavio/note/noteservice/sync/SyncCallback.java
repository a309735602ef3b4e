/*
 * Hooks the syncer uses for local data: it loads notes and the account, saves, rolls back or
 * removes notes, reports error codes, and hears when a run starts and ends.
 */
package cn.norvavio.note.noteservice.sync;

import cn.norvavio.note.model.ServerVersionBean;
import cn.norvavio.note.model.UserInfo;

import java.util.Iterator;
import java.util.List;

public interface SyncCallback {
    List<ServerVersionBean> loadNotes();

    void notifyError(int errorCode);

    void saveNote(ServerVersionBean bean);

    void commitAttachment(String userId, String noteId);

    boolean isNoteExists(String noteId);

    UserInfo getAccount();

    void rollbackNote(String userId, String noteId);

    void removeNotes(String user, Iterator<String> deletes);

    void onSyncStart();

    void onSyncEnd();

}

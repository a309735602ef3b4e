package cn.norvavio.note.noteservice.impl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * 笔记服务接口
 */
public interface INoteService extends IInterface {
    /**
     * Binder interface for the note service. Every call may throw RemoteException when the remote
     * process dies. Asynchronous operations report through the supplied NoteServiceCallback, not a
     * return value.
     */
    void fetchFolder(String token, NoteServiceCallback callback) throws RemoteException;

    /**
     * Results arrive through callback, so this returns before the request finishes.
     */
    void fetchFolderPage(String token, String groupId, int count, NoteServiceCallback callback) throws RemoteException;

    void fetchNotePage(String token, int startIndex, int count, NoteServiceCallback callback) throws RemoteException;

    void fetchNoteList(String token, NoteServiceCallback callback) throws RemoteException;

    void fetchNoteWithLimit(String token, String groupId, int count, NoteServiceCallback callback) throws RemoteException;

    /**
     * updateIndex is the value the upload handler later compares against the stored record, so a
     * stale index leaves the record pending.
     */
    void uploadNoteContent(String token, String path, long updateLong, int updateIndex, NoteServiceCallback callback) throws RemoteException;

    void fetchNoteDetail(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void fetchNoteByKey(String token, String noteIdList, String mindIdList, NoteServiceCallback callback) throws RemoteException;

    void saveNote(String token, String id, String cat, String source, NoteServiceCallback callback) throws RemoteException;

    void createNote(String token, String tempId, String groupId, String name, String thumbnailsFileId, boolean status, NoteServiceCallback callback) throws RemoteException;

    void createNoteEx(String token, String tempId, String groupId, String name, String thumbnailsFileId, boolean status, String mindId, NoteServiceCallback callback) throws RemoteException;

    void updateNote(String token, String id, String name, boolean status, NoteServiceCallback callback) throws RemoteException;

    void setNoteFlag(String token, String id, boolean status, NoteServiceCallback callback) throws RemoteException;

    /**
     * id is a list of note ids. n is passed as given, with no meaning checked here.
     */
    void moveNotes(String token, List<String> id, int n, NoteServiceCallback callback) throws RemoteException;

    void deleteNotes(String token, List<String> id, NoteServiceCallback callback) throws RemoteException;

    void addNotesToFolder(String token, List<String> id, String str, NoteServiceCallback callback) throws RemoteException;

    /**
     * These three calls are the only synchronous ones that return data directly.
     */
    boolean isLoggedIn() throws RemoteException;

    String getUserId() throws RemoteException;

    String getSessionToken(String sessionToken) throws RemoteException;

    /**
     * Should be paired with registerCallback so the service drops its reference to the callback.
     */
    void unregisterCallback(NoteServiceCallback callback) throws RemoteException;

    void renameNote(String token, String note, NoteServiceCallback callback) throws RemoteException;

    void renameFolder(String token, String id, String str, NoteServiceCallback callback) throws RemoteException;

    void updateNoteTitle(String token, String str, String oldTitle, String newTitle, NoteServiceCallback callback) throws RemoteException;

    void setFolderFlag(String token, String groupId, boolean status, NoteServiceCallback callback) throws RemoteException;

    void removeNotesFromFolder(String token, List<String> id, NoteServiceCallback callback) throws RemoteException;

    /**
     * Callbacks registered here receive notifications from the service side.
     */
    void registerCallback(NoteServiceCallback callback) throws RemoteException;

    void clearSession() throws RemoteException;

    void fetchTag(String token, NoteServiceCallback callback) throws RemoteException;

    void fetchTagNotes(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void addTag(String token, String id, String tag, NoteServiceCallback callback) throws RemoteException;

    void updateTag(String token, String id, String oldTag, String newTag, NoteServiceCallback callback) throws RemoteException;

    void setTagFlag(String token, String cat, boolean status, NoteServiceCallback callback) throws RemoteException;

    void syncNotes(String token, List<String> id, NoteServiceCallback callback) throws RemoteException;

    void deleteFolder(String token, NoteServiceCallback callback) throws RemoteException;

    void deleteNote(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void deleteTag(String token, String id, String tag, NoteServiceCallback callback) throws RemoteException;

    void removeTagFromNote(String token, String noteId, String oldTags, String newTags, NoteServiceCallback callback) throws RemoteException;

    void setFavorite(String token, String id, boolean status, NoteServiceCallback callback) throws RemoteException;

    /**
     * Takes a list of ids, unlike deleteNote which takes one.
     */
    void batchDeleteNotes(String token, List<String> id, NoteServiceCallback callback) throws RemoteException;

    void fetchDirtyNotes(String token, NoteServiceCallback callback) throws RemoteException;

    void markNoteSynced(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void markTagSynced(String token, String noteId, String oldTag, NoteServiceCallback callback) throws RemoteException;

    /**
     * This is the batch form of markNoteSynced.
     */
    void markNotesSynced(String token, List<String> id, NoteServiceCallback callback) throws RemoteException;

    void fetchSettings(String token, NoteServiceCallback callback) throws RemoteException;

    void saveSettings(String token, String settings, NoteServiceCallback callback) throws RemoteException;

    /**
     * Keyed by userId, not token, so it can run without a session.
     */
    void clearCacheFor(String userId, NoteServiceCallback callback) throws RemoteException;

    void restoreNote(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void fetchTrash(String token, NoteServiceCallback callback) throws RemoteException;

    void emptyTrashItem(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void fetchRemoteChanges(String token, NoteServiceCallback callback) throws RemoteException;

    void applyRemoteChange(String token, String changeId, NoteServiceCallback callback) throws RemoteException;

    void fetchConflicts(String token, NoteServiceCallback callback) throws RemoteException;

    void resolveConflict(String token, String noteId, NoteServiceCallback callback) throws RemoteException;

    void fetchShared(String token, NoteServiceCallback callback) throws RemoteException;

    void unshareNote(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void shareNote(String token, String id, NoteServiceCallback callback) throws RemoteException;

    void exportNote(String token, String id, NoteServiceCallback callback) throws RemoteException;

    /**
     * searchString is forwarded unchanged.
     */
    void importNote(String token, String searchString, NoteServiceCallback callback) throws RemoteException;
}

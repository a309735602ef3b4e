/*
 * Declares the note service's remote-callable interface. Nearly every method returns void and
 * reports its outcome later through the NoteServiceCallback passed as its last argument;
 * isLoggedIn, getUserInfo and getActiveTheme instead return a value directly, and cleanCache
 * reports nothing. Because the interface extends IInterface, every method declares
 * RemoteException, which every caller must catch or declare. Most calls lead with the user id, but
 * signOut, syncNoteContent and copyRemoteNotes lead with a token.
 */
package cn.norvavio.note.noteservice.impl;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * 笔记服务接口
 */
public interface INoteService extends IInterface {
    /**
     * Takes only a user id, unlike the password, account, token and profile logins below.
     */
    void login(String userId, NoteServiceCallback callback) throws RemoteException;

    /**
     * enable is an int rather than a boolean, and the declaration fixes no allowed values for it.
     */
    void switchTheme(String userId, String themeId, int enable, NoteServiceCallback callback) throws RemoteException;

    /**
     * pageNo and size carry no declared range or base, so callers must follow the paging
     * convention of the implementation.
     */
    void getRecycledNotes(String userId, int pageNo, int size, NoteServiceCallback callback) throws RemoteException;

    /**
     * Carries the notes as one JSON string with no user id, unlike saveNote.
     */
    void saveNotes(String json, NoteServiceCallback callback) throws RemoteException;

    /**
     * Single-id form of updateNotesLocalVersion, with the same parameter order.
     */
    void updateNoteLocalVersion(String userId, String noteId, int version, NoteServiceCallback callback) throws RemoteException;

    /**
     * Sets the note's reminder and queues the property upload; a remindTime of 0 cancels the
     * reminder.
     */
    void uploadNoteContent(String userId, String noteId, long remindTime, int remindCycle, NoteServiceCallback callback) throws RemoteException;

    void loginWithPassword(String userId, String password, NoteServiceCallback callback) throws RemoteException;

    /**
     * Same as loginWithPassword, with a country string placed just before the callback;
     * loginWithAccountInRegion and loginWithTokenInRegion extend their base calls in the same way.
     */
    void loginWithPasswordInRegion(String userId, String password, String country, NoteServiceCallback callback) throws RemoteException;

    void loginWithVerification(String account, String password, String code, String extra, NoteServiceCallback callback) throws RemoteException;

    /**
     * keepLogin is the only boolean among the login arguments; all the others are strings.
     */
    void loginWithAccount(String account, String password, String verifyCode, String verifyKey, String deviceId, boolean keepLogin, NoteServiceCallback callback) throws RemoteException;

    void loginWithAccountInRegion(String account, String password, String verifyCode, String verifyKey, String deviceId, boolean keepLogin, String country, NoteServiceCallback callback) throws RemoteException;

    void addAttachment(String userId, String name, String path, boolean sync, NoteServiceCallback callback) throws RemoteException;

    /**
     * token comes before userId here, the reverse of the order in syncNotes and syncGroups.
     */
    void signOut(String token, String userId, boolean remote, NoteServiceCallback callback) throws RemoteException;

    /**
     * localIds is a list of note ids. version is passed as given, with no meaning checked here.
     */
    void updateNotesLocalVersion(String userId, List<String> localIds, int version, NoteServiceCallback callback) throws RemoteException;

    void getNotesByIds(String userId, List<String> noteIds, NoteServiceCallback callback) throws RemoteException;

    /**
     * List form of moveNoteToGroup, taking the same user id and target group.
     */
    void moveNotesToGroup(String userId, List<String> localIds, String groupId, NoteServiceCallback callback) throws RemoteException;

    /**
     * Returns its answer directly rather than through a callback, as getUserInfo and
     * getActiveTheme also do.
     */
    boolean isLoggedIn() throws RemoteException;

    String getUserInfo() throws RemoteException;

    String getActiveTheme(String userId) throws RemoteException;

    /**
     * Reports the names of the server's default skins.
     */
    void refreshUserInfo(NoteServiceCallback callback) throws RemoteException;

    void loginWithProfile(String body, String country, NoteServiceCallback callback) throws RemoteException;

    void setNoteCover(String userId, String noteId, String cover, NoteServiceCallback callback) throws RemoteException;

    void uploadImage(String userId, String appId, String fileId, String localFile, NoteServiceCallback callback) throws RemoteException;

    void saveNote(String userId, String json, boolean sync, NoteServiceCallback callback) throws RemoteException;

    void removeNotes(String userId, List<String> noteIds, NoteServiceCallback callback) throws RemoteException;

    /**
     * Reports the server's skin list as themes.
     */
    void loadUserMetadata(NoteServiceCallback callback) throws RemoteException;

    /**
     * Has neither a user id nor a callback, so a caller learns nothing of completion or failure.
     */
    void cleanCache() throws RemoteException;

    void clearPendingCountry(String userId, NoteServiceCallback callback) throws RemoteException;

    void getGroup(String userId, String groupId, NoteServiceCallback callback) throws RemoteException;

    void moveNoteToGroup(String userId, String noteId, String groupId, NoteServiceCallback callback) throws RemoteException;

    void moveRemoteNotes(String userId, String url, String path, String md5, NoteServiceCallback callback) throws RemoteException;

    /**
     * userId precedes token here, while syncNoteContent puts token first.
     */
    void syncNotes(String userId, String token, boolean needodd, NoteServiceCallback callback) throws RemoteException;

    void restoreNotes(String userId, List<String> noteIds, NoteServiceCallback callback) throws RemoteException;

    void getAllNotes(String userId, NoteServiceCallback callback) throws RemoteException;

    void getGroupNoteCount(String userId, String groupId, NoteServiceCallback callback) throws RemoteException;

    void syncNoteContent(String token, String userId, String noteId, NoteServiceCallback callback) throws RemoteException;

    void copyRemoteNotes(String token, String noteId, String fileKey, String path, NoteServiceCallback callback) throws RemoteException;

    void syncGroups(String userId, String token, boolean needodd, NoteServiceCallback callback) throws RemoteException;

    /**
     * Takes a list of ids, unlike recycleNote which takes one.
     */
    void recycleNotes(String userId, List<String> noteIds, NoteServiceCallback callback) throws RemoteException;

    void getValidNotes(String userId, NoteServiceCallback callback) throws RemoteException;

    void getGroupDeletedCount(String userId, String noteId, NoteServiceCallback callback) throws RemoteException;

    void updateNoteProperty(String userId, String localNoteId, String json, NoteServiceCallback callback) throws RemoteException;

    /**
     * True when the user has notes in a group that is not in groupIds.
     */
    void hasNotes(String userId, List<String> groupIds, NoteServiceCallback callback) throws RemoteException;

    void getRemindNotes(String userId, NoteServiceCallback callback) throws RemoteException;

    void getNotesInGroup(String userId, String groupId, NoteServiceCallback callback) throws RemoteException;

    void getGroups(String userId, NoteServiceCallback callback) throws RemoteException;

    void getNoteProperty(String userId, String noteId, NoteServiceCallback callback) throws RemoteException;

    void emptyRecycleBin(String userId, NoteServiceCallback callback) throws RemoteException;

    void getNote(String userId, String noteId, NoteServiceCallback callback) throws RemoteException;

    void loginWithToken(String token, NoteServiceCallback callback) throws RemoteException;

    /**
     * Takes a user id and a JSON note like saveNote, but without the sync flag.
     */
    void commitNote(String userId, String noteJson, NoteServiceCallback callback) throws RemoteException;

    void getThemes(String userId, NoteServiceCallback callback) throws RemoteException;

    void loginWithTokenInRegion(String token, String country, NoteServiceCallback callback) throws RemoteException;

    /**
     * Like saveNotes, takes JSON with no user id.
     */
    void saveTheme(String themeJson, NoteServiceCallback callback) throws RemoteException;

    void deleteGroup(String userId, String groupId, NoteServiceCallback callback) throws RemoteException;

    void saveGroup(String userId, String groupJson, NoteServiceCallback callback) throws RemoteException;

    void hasTheme(String userId, String themeId, NoteServiceCallback callback) throws RemoteException;

    /**
     * noteId is forwarded unchanged.
     */
    void recycleNote(String userId, String noteId, NoteServiceCallback callback) throws RemoteException;
}

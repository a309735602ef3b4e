/*
 * Declares the note persistence operations: counts, lookups and existence checks keyed mostly by a
 * user id plus a note or group id, and lists of notes by id set, group, user, validity or remind
 * state. Beside the notes themselves it declares parallel sets of save, get, list and delete
 * methods for note core and property beans, for per-group ServerVersionBean entries, and for
 * pending upload records of the types NoteFlagRecord, NoteUpdateRecord and NoteFailRecord. Save
 * methods take a bean and find the owner inside it, while get, list and delete methods take the
 * user id as a separate argument.
 */
package cn.norvavio.note.database2;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteFailRecord;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.ServerVersionBean;

import java.util.Iterator;
import java.util.List;

public interface NoteStore {

    int countNotes(String userID, String groupID);

    NoteBean getNote(String userID, String noteID);

    /**
     * Returns one int for a single note, while getCore returns the whole NoteCoreBean.
     */
    int getCoreVersion(String userID, String noteID);

    int getStar(String userID, String noteID);

    boolean saveSync(ServerVersionBean sync);

    ServerVersionBean getSync(String userID, String groupId);

    /**
     * Takes an Iterator, which can be walked only once, so each call needs a fresh one.
     */
    boolean deleteSyncs(String userID, Iterator<String> iterator);

    List<ServerVersionBean> listSyncs(String userId);

    boolean deleteSync(String userID, String groupId);

    /**
     * Answers for a whole set of note ids in one call rather than per id.
     */
    boolean hasNotes(String userID, List<String> noteIDs);

    List<NoteBean> listNotesByIds(String userID, List<String> ids);

    /**
     * Reads, with a join, the user's valid notes whose group is set but not among groupIds.
     */
    List<NoteBean> listNotesOutsideGroups(String userId, List<String> groupIds);

    List<NoteBean> listNotesByGroup(String userID, String groupID);

    List<NoteBean> listNotesByUser(String userID);

    List<NoteBean> listNotesWithoutGroup(String userID);

    List<NoteBean> listInvalidNotes(String userID);

    List<NoteBean> listRemindableNotes(String userID);

    boolean deleteNotesByIds(String userID, List<String> ids);

    boolean saveNotes(List<NoteBean> notes);

    boolean deleteNote(String userID, String noteID);

    boolean saveCore(NoteCoreBean core);

    boolean saveUploadUpdateDelete(NoteFlagRecord update);

    List<NoteFlagRecord> listUploadUpdates(String userID);

    NoteFlagRecord getUploadUpdateDelete(String userID, String noteID);

    boolean deleteUploadUpdates(String userID, List<String> noteIDs);

    boolean deleteUploadUpdate(String userID, String noteID);

    boolean saveUploadCore(NoteUpdateRecord bean);

    NoteUpdateRecord getUpload(String userID, String noteID);

    NoteUpdateRecord getUploadProperty(String userID, String noteID);

    boolean deleteUploadProperties(String id, List<String> ids);

    boolean saveUploadProperty(NoteUpdateRecord update);

    List<NoteUpdateRecord> listUploadProperties(String userId);

    boolean deleteUploadProperty(String userId, String noteId);

    boolean deleteUploadCore(String userId, String noteId);

    List<NoteUpdateRecord> listUploads(String userID);

    boolean deleteUploadCores(String userID, List<String> noteIDs);

    List<NoteCoreBean> listCores(String userId, List<String> ids);

    NoteCoreBean getCore(String userID, String noteID);

    boolean saveUploadDelete(NoteFailRecord record);

    List<NoteFailRecord> listUploadDeletes(String userId);

    NoteFailRecord getUploadDelete(String userID, String noteID);

    boolean deleteUploadDeletes(String userID, String noteID);

    boolean saveProperty(NotePropertyBean note);

    NotePropertyBean getProperty(String userId, String noteId);

    List<NotePropertyBean> listInvalidProperties(String userId);
}

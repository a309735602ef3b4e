/*
 * Holds the identity, reminder and group settings of the note being edited, and moves them to and
 * from a Bundle. toBundle marks the bundle with type 3. restoreFromBundle always reads the id and
 * folder path, but takes the other values only if the note directory still exists. loadFromEditor
 * refreshes the reminder values from the live editor, and setAll replaces every field at once.
 */
package cn.norvavio.note.edit;

import android.os.Bundle;

import cn.norvavio.note.edit.util.NoteFileUtil;

import java.io.File;

public class NoteEditState {
    /**
     * The public keys are shared with intents built elsewhere; for example, NewNoteCallback puts
     * the group names under NEW_GROUP_KEY and REQUEST_GROUP_NAME_KEY.
     */
    public static String NEW_REMIND_KEY = "NoteNewRemind";
    public static String NEW_GROUP_KEY = "NoteNewGroup";
    private static String NOTE_ID_KEY = "NoteId";
    private static String NOTE_PATH_KEY = "NotePath";
    private static String REMIND_TIME_KEY = "NoteRemindTime";
    private static String REMIND_CYCLE_KEY = "NoteRemindCycle";
    private static String THUMB_FILE_KEY = "NoteThumbFileKey";
    public static String REQUEST_GROUP_NAME_KEY = "key_request_group_name";
    public static String CAMERA_OUTPUT_URI_STATE = "STATE_CAREMA_OUTPUT_URI";
    public static String ORIGIN_INTENT_STATE = "STATE_ORIGIN_INTENT";
    private String noteId;
    private String folderPath;
    private long remindTime;
    private int remindType;
    /**
     * Set only by setAll and never written to the Bundle, so a fresh instance restored from a
     * bundle reports 0.
     */
    private long updateTime;
    private String groupName;
    private String thumbFileKey;
    private String requestGroupName;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        bundle.putString(NOTE_ID_KEY, this.noteId);
        bundle.putString(NOTE_PATH_KEY, this.folderPath);
        bundle.putLong(REMIND_TIME_KEY, this.remindTime);
        bundle.putInt(REMIND_CYCLE_KEY, this.remindType);
        bundle.putString(NEW_GROUP_KEY, this.groupName);
        bundle.putString(THUMB_FILE_KEY, this.thumbFileKey);
        bundle.putString(REQUEST_GROUP_NAME_KEY, this.requestGroupName);
        return bundle;
    }

    /**
     * When the note directory is missing, only id and path are taken; reminder, group and
     * thumbnail values keep their previous contents (0 or null on a new instance).
     */
    public void restoreFromBundle(Bundle bundle) {
        this.noteId = bundle.getString(NOTE_ID_KEY);
        this.folderPath = bundle.getString(NOTE_PATH_KEY);
        if (new File(NoteFileUtil.getNoteDir(this.folderPath)).exists()) {
            this.remindTime = bundle.getLong(REMIND_TIME_KEY);
            this.remindType = bundle.getInt(REMIND_CYCLE_KEY);
            this.groupName = bundle.getString(NEW_GROUP_KEY);
            this.thumbFileKey = bundle.getString(THUMB_FILE_KEY);
            this.requestGroupName = bundle.getString(REQUEST_GROUP_NAME_KEY);
        }
    }

    /**
     * Copies reminder time and type from the editor. The folder path is replaced only when one is
     * already set and differs, so a null path stays null.
     */
    public void loadFromEditor(NoteEditView noteEditView) {
        this.remindTime = noteEditView.getRemindTime();
        this.remindType = noteEditView.getRemindType();
        if (this.folderPath != null && !this.folderPath.equals(noteEditView.getFolderPath())) {
            this.folderPath = noteEditView.getFolderPath();
        }
    }

    /**
     * In the parameter order, requestGroupName comes before thumbFileKey, unlike the field order.
     */
    public void setAll(String noteId, String folderPath, long remindTime, int remindType, long updateTime, String groupName, String requestGroupName, String thumbFileKey) {
        this.noteId = noteId;
        this.folderPath = folderPath;
        this.remindTime = remindTime;
        this.remindType = remindType;
        this.updateTime = updateTime;
        this.groupName = groupName;
        this.thumbFileKey = thumbFileKey;
        this.requestGroupName = requestGroupName;
    }

    public String getNoteId() {
        return this.noteId;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public long getRemindTime() {
        return this.remindTime;
    }

    public int getRemindType() {
        return this.remindType;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getRequestGroupName() {
        return this.requestGroupName;
    }
}

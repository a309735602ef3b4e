/*
 * Carries the metadata of one note as filled in by NoteInfoList: id, creation time, star value,
 * reminder time and type, integer valid flag, info version with its update time, and the group id.
 */
package cn.norvavio.sdk.notes;

public class NoteInfo {

    String noteId;
    /**
     * createTime, remindTime and infoUpdateTime are longs copied unchanged from the JSON; no unit
     * conversion happens here.
     */
    long createTime;
    int star;
    long remindTime;
    int remindType;
    int valid;
    int infoVersion;
    long infoUpdateTime;
    /**
     * The only field NoteInfoList reads with an opt accessor rather than a get accessor.
     */
    String groupId;

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStar() {
        return star;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setInfoUpdateTime(long infoUpdateTime) {
        this.infoUpdateTime = infoUpdateTime;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setInfoVersion(int infoVersion) {
        this.infoVersion = infoVersion;
    }

    public int getValid() {
        return valid;
    }

    public int getInfoVersion() {
        return infoVersion;
    }

    public long getInfoUpdateTime() {
        return infoUpdateTime;
    }

    public String getGroupId() {
        return groupId;
    }

}

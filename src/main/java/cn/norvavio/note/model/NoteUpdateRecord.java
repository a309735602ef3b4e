/*
 * Gson record of a note update for one user: the note id, the user id, an update index, a failure
 * count and the last failure time. NoteFlagRecord extends it with content and property flags. The
 * no-argument constructor leaves every field at zero or null for Gson or the setters to fill.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoteUpdateRecord
{
    @Expose
    @SerializedName("failNumber")
    private int failNumber;
    @Expose
    @SerializedName("lastFailTime")
    private long lastFailTime;
    @Expose
    @SerializedName("noteId")
    private String noteId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("updateIndex")
    private int updateIndex;

    public NoteUpdateRecord()
    {
    }

    /**
     * Arguments in order: note id, user id, update index, last fail time, fail count. The time
     * comes before the count, the reverse of the field order.
     */
    public NoteUpdateRecord(String paramString1, String paramString2, int paramInt1, long paramLong, int paramInt2)
    {
        this.noteId = paramString1;
        this.userId = paramString2;
        this.updateIndex = paramInt1;
        this.lastFailTime = paramLong;
        this.failNumber = paramInt2;
    }

    public String getNoteId()
    {
        return this.noteId;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public int getUpdateIndex()
    {
        return this.updateIndex;
    }

    public int getFailNumber()
    {
        return this.failNumber;
    }

    public long getLastFailTime()
    {
        return this.lastFailTime;
    }

    public void setUpdateIndex(int paramInt)
    {
        this.updateIndex = paramInt;
    }

    public void setNoteId(String paramString)
    {
        this.noteId = paramString;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }

    public void setFailNumber(int paramInt)
    {
        this.failNumber = paramInt;
    }

    public void setLastFailTime(long paramLong)
    {
        this.lastFailTime = paramLong;
    }
}

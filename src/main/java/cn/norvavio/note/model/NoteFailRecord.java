/*
 * Gson record of failed operations on one note for one user: the note id, the user id, the failure
 * count and the time of the last failure. It has no equals or hashCode, so two records for the
 * same note stay distinct in collections. Every field is zero or null until set.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoteFailRecord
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

    public String getNoteId()
    {
        return this.noteId;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public int getFailNumber()
    {
        return this.failNumber;
    }

    public long getLastFailTime()
    {
        return this.lastFailTime;
    }

    public void setFailNumber(int paramInt)
    {
        this.failNumber = paramInt;
    }

    public void setLastFailTime(long paramLong)
    {
        this.lastFailTime = paramLong;
    }

    public void setNoteId(String paramString)
    {
        this.noteId = paramString;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }
}

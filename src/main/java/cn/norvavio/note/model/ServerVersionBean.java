/*
 * NoteBean extended with two server-side version numbers, one for info and one for note content,
 * plus a failure count and a last failure time. Equality is inherited from NoteBean, so it depends
 * only on the core bean's id and ignores these four fields.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerVersionBean extends NoteBean
{
    /**
     * serverInfoVersion and serverNoteVersion are independent ints; this class never compares them
     * with the local bean versions.
     */
    @Expose
    @SerializedName("serverInfoVersion")
    private int serverInfoVersion;
    @Expose
    @SerializedName("serverNoteVersion")
    private int serverNoteVersion;
    @Expose
    @SerializedName("failNumber")
    private int failNumber;
    @Expose
    @SerializedName("lastFailTime")
    private long lastFailTime;

    public void setServerNoteVersion(int paramInt)
    {
        this.serverNoteVersion = paramInt;
    }

    public void setServerInfoVersion(int paramInt)
    {
        this.serverInfoVersion = paramInt;
    }

    public void setFailNumber(int paramInt)
    {
        this.failNumber = paramInt;
    }

    public void setLastFailTime(long paramLong)
    {
        this.lastFailTime = paramLong;
    }

    public int getServerNoteVersion()
    {
        return this.serverNoteVersion;
    }

    public int getServerInfoVersion()
    {
        return this.serverInfoVersion;
    }

    public int getFailNumber()
    {
        return this.failNumber;
    }

    public long getLastFailTime()
    {
        return this.lastFailTime;
    }
}

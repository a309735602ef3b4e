/*
 * Gson bean for the property side of a note, kept apart from its content: the group it belongs to,
 * a star value, reminder time and cycle, version, update time, owning user and an invalid flag.
 * The accessors store and return values unchanged. Equality and hash code use the id alone, so
 * properties of the same note compare equal even when star, group or reminder differ.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotePropertyBean
{
    @Expose
    @SerializedName("groupId")
    private String groupId;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("star")
    private int star;
    @Expose
    @SerializedName("remindTime")
    private long remindTime;
    /**
     * Held apart from NoteCoreBean's version, so property and content versions are read and
     * written independently.
     */
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("remindCycle")
    private int remindCycle;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * An int rather than a boolean; nothing here limits it to 0 or 1.
     */
    @Expose
    @SerializedName("invalid")
    private int invalid;

    public String getId()
    {
        return this.id;
    }

    public int getStar()
    {
        return this.star;
    }

    public long getRemindTime()
    {
        return this.remindTime;
    }

    public int getRemindCycle()
    {
        return this.remindCycle;
    }

    public int getVersion()
    {
        return this.version;
    }

    public long getUpdateTime()
    {
        return this.updateTime;
    }

    public void setUpdateTime(long paramLong)
    {
        this.updateTime = paramLong;
    }

    public void setVersion(int paramInt)
    {
        this.version = paramInt;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }

    public void setId(String paramString)
    {
        this.id = paramString;
    }

    public void setStar(int paramInt)
    {
        this.star = paramInt;
    }

    public void setRemindTime(long paramLong)
    {
        this.remindTime = paramLong;
    }

    public void setRemindCycle(int paramInt)
    {
        this.remindCycle = paramInt;
    }

    public String getGroupId()
    {
        return this.groupId;
    }

    public void setGroupId(String paramString)
    {
        this.groupId = paramString;
    }

    public int getInvalid()
    {
        return this.invalid;
    }

    public void setInvalid(int paramInt)
    {
        this.invalid = paramInt;
    }

    /**
     * A null id hashes to 0, matching equals, which treats two null ids as equal.
     */
    public int hashCode()
    {
        int i;
        if (this.id != null)
            i = this.id.hashCode();
        else
            i = 0;
        return i;
    }

    /**
     * True for the same instance; otherwise it needs the exact same class and equal ids. Star,
     * group, reminder and version fields are ignored.
     */
    public boolean equals(Object paramObject)
    {
        boolean bool = true;
        if (this != paramObject)
        {
            if ((paramObject != null) && (getClass() == paramObject.getClass()))
            {
                NotePropertyBean localNotePropertyBean = (NotePropertyBean)paramObject;
                if (this.id != null)
                    bool = this.id.equals(localNotePropertyBean.id);
                else if (localNotePropertyBean.id != null)
                    bool = false;
            }
            else
                bool = false;
        }
        return bool;
    }
}

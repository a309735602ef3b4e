/*
 * Gson bean for the content side of a note: id, title, summary, thumbnail file key, update time,
 * version and owning user. The accessors store and return values as given, without checks.
 * Equality and hash code use only the id, so two beans with the same id but different titles or
 * versions are equal. NoteBean's own equality rests on this.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoteCoreBean
{
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("thumbnailsFileKey")
    private String thumbnailsFileKey;
    @SerializedName("updateTime")
    @Expose
    private long updateTime;
    /**
     * Separate from NotePropertyBean's version, so the content and the properties of a note each
     * carry their own version number.
     */
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("userId")
    private String userId;

    public String getId()
    {
        return this.id;
    }

    public String getSummary()
    {
        return this.summary;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getThumbnailsFileKey()
    {
        return this.thumbnailsFileKey;
    }

    public int getVersion()
    {
        return this.version;
    }

    public long getUpdateTime()
    {
        return this.updateTime;
    }

    public void setVersion(int paramInt)
    {
        this.version = paramInt;
    }

    public void setUpdateTime(long paramLong)
    {
        this.updateTime = paramLong;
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

    public void setSummary(String paramString)
    {
        this.summary = paramString;
    }

    public void setTitle(String paramString)
    {
        this.title = paramString;
    }

    public void setThumbnailsFileKey(String paramString)
    {
        this.thumbnailsFileKey = paramString;
    }

    /**
     * A null id hashes to 0, consistent with equals treating two null ids as equal.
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
     * Matches only the exact same class; an instance of a subclass with the same id is not equal.
     */
    public boolean equals(Object paramObject)
    {
        boolean bool = true;
        if (this != paramObject)
        {
            if ((paramObject != null) && (getClass() == paramObject.getClass()))
            {
                NoteCoreBean localNoteCoreBean = (NoteCoreBean)paramObject;
                if (this.id != null)
                    bool = this.id.equals(localNoteCoreBean.id);
                else if (localNoteCoreBean.id != null)
                    bool = false;
            }
            else
                bool = false;
        }
        return bool;
    }
}

/*
 * Gson record of one note group as kept for syncing: id, name, sort order, owning user, update
 * time, an invalid flag and an upload status. fillFromSyncInfo copies an SDK NoteGroup into it and
 * returns this, so the call can be chained. Equality and hash code rest only on the item id. Two
 * beans for the same group with different names or statuses therefore count as equal in sets and
 * maps.
 */
package cn.norvavio.note.model;

import cn.norvavio.sdk.notes.NoteGroup;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemSyncBean
{
    @Expose
    @SerializedName("id")
    private String itemId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("order")
    private int order;
    @Expose
    @SerializedName("invalid")
    private int invalid;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("uploadStatus")
    private int uploadStatus;

    /**
     * Overwrites every field. paramInt becomes uploadStatus and paramString becomes userId;
     * neither comes from the group.
     */
    public ItemSyncBean fillFromSyncInfo(NoteGroup paramNoteGroup, int paramInt, String paramString)
    {
        setItemId(paramNoteGroup.getGroupId());
        setName(paramNoteGroup.getGroupName());
        setOrder(paramNoteGroup.getOrder());
        setUserId(paramString);
        setUpdateTime(paramNoteGroup.getUpdateTime());
        // Inverts the group's valid flag. Example: getValid() 0 gives invalid 1, while any other
        // value, such as 1 or 2, gives invalid 0.
        int i = 0;
        if (paramNoteGroup.getValid() == 0)
            i = 1;
        setInvalid(i);
        setUploadStatus(paramInt);
        return this;
    }

    public String getItemId()
    {
        return this.itemId;
    }

    public String getName()
    {
        return this.name;
    }

    public int getOrder()
    {
        return this.order;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public int getInvalid()
    {
        return this.invalid;
    }

    public int getUploadStatus()
    {
        return this.uploadStatus;
    }

    public long getUpdateTime()
    {
        return this.updateTime;
    }

    public void setItemId(String paramString)
    {
        this.itemId = paramString;
    }

    public void setName(String paramString)
    {
        this.name = paramString;
    }

    public void setOrder(int paramInt)
    {
        this.order = paramInt;
    }

    public void setInvalid(int paramInt)
    {
        this.invalid = paramInt;
    }

    public void setUploadStatus(int paramInt)
    {
        this.uploadStatus = paramInt;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }

    public void setUpdateTime(long paramLong)
    {
        this.updateTime = paramLong;
    }

    /**
     * A null id hashes to 0, consistent with equals, which treats two null ids as equal.
     */
    public int hashCode()
    {
        int i;
        if (this.itemId != null)
            i = this.itemId.hashCode();
        else
            i = 0;
        return i;
    }

    /**
     * True for the same instance; otherwise it needs the exact same class, so subclasses never
     * match, and equal itemIds. Two nulls count as equal, and all other fields are ignored.
     */
    public boolean equals(Object paramObject)
    {
        boolean bool = true;
        if (this != paramObject)
        {
            if ((paramObject != null) && (getClass() == paramObject.getClass()))
            {
                ItemSyncBean localItemSyncBean = (ItemSyncBean)paramObject;
                if (this.itemId != null)
                    bool = this.itemId.equals(localItemSyncBean.itemId);
                else if (localItemSyncBean.itemId != null)
                    bool = false;
            }
            else
                bool = false;
        }
        return bool;
    }
}

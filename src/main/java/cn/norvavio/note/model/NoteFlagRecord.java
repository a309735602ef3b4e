/*
 * Update record extended with two int flags, serialized as content_flag and property_flag,
 * alongside the inherited note id, user id, update index, last fail time and fail count.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoteFlagRecord extends NoteUpdateRecord
{
    @SerializedName("content_flag")
    @Expose
    private int contentFlag;
    @SerializedName("property_flag")
    @Expose
    private int propertyFlag;

    public NoteFlagRecord()
    {
    }

    /**
     * Parameter order: note id, user id, update index, last fail time and fail count go to the
     * superclass, then content flag, then property flag.
     */
    public NoteFlagRecord(String paramString1, String paramString2, int paramInt1, long paramLong, int paramInt2, int paramInt3, int paramInt4)
    {
        super(paramString1, paramString2, paramInt1, paramLong, paramInt2);
        this.contentFlag = paramInt3;
        this.propertyFlag = paramInt4;
    }

    public void setContentFlag(int paramInt)
    {
        this.contentFlag = paramInt;
    }

    public void setPropertyFlag(int paramInt)
    {
        this.propertyFlag = paramInt;
    }

    public int getContentFlag()
    {
        return this.contentFlag;
    }

    public int getPropertyFlag()
    {
        return this.propertyFlag;
    }
}

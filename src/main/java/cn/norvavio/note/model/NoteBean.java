/*
 * Gson wrapper pairing a note's core content bean with its property bean, serialized under
 * "coreBean" and "propertyBean". Identity comes from the core bean alone: hashCode and equals
 * delegate to NoteCoreBean, which compares ids, so the property bean never affects equality.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NoteBean
{
    @Expose
    @SerializedName("coreBean")
    private NoteCoreBean coreBean;
    @Expose
    @SerializedName("propertyBean")
    private NotePropertyBean propertyBean;

    public NoteCoreBean getCoreBean()
    {
        return this.coreBean;
    }

    public NotePropertyBean getPropertyBean()
    {
        return this.propertyBean;
    }

    public void setCoreBean(NoteCoreBean paramNoteCoreBean)
    {
        this.coreBean = paramNoteCoreBean;
    }

    public void setPropertyBean(NotePropertyBean paramNotePropertyBean)
    {
        this.propertyBean = paramNotePropertyBean;
    }

    public int hashCode()
    {
        int i;
        if (this.coreBean != null)
            i = this.coreBean.hashCode();
        else
            i = 0;
        return i;
    }

    /**
     * Needs the exact same class, so a ServerVersionBean never equals a plain NoteBean with the
     * same core. Two null core beans count as equal.
     */
    public boolean equals(Object paramObject)
    {
        boolean bool = true;
        if (this != paramObject)
        {
            if ((paramObject != null) && (getClass() == paramObject.getClass()))
            {
                NoteBean localNoteBean = (NoteBean)paramObject;
                if (this.coreBean != null)
                    bool = this.coreBean.equals(localNoteBean.coreBean);
                else if (localNoteBean.coreBean != null)
                    bool = false;
            }
            else
                bool = false;
        }
        return bool;
    }
}

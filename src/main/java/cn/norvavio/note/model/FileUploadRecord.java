/*
 * Gson data holder for one file's upload failures: the user, the file key, the local path, the
 * failure count and the time of the last failure. Every field is marked @Expose, so it is kept
 * even by a Gson instance that serializes only exposed fields. The accessors store and return
 * values unchanged, with no checks; until set, fields are zero or null.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileUploadRecord
{
    @Expose
    @SerializedName("failNumber")
    private int failNumber;
    @Expose
    @SerializedName("fileKey")
    private String fileKey;
    @Expose
    @SerializedName("lastFailTime")
    private long lastFailTime;
    /**
     * Stored in JSON under "path", not "filePath".
     */
    @Expose
    @SerializedName("path")
    private String filePath;
    @Expose
    @SerializedName("userId")
    private String userId;

    public String getFileKey()
    {
        return this.fileKey;
    }

    public String getFilePath()
    {
        return this.filePath;
    }

    public int getFailNumber()
    {
        return this.failNumber;
    }

    public long getLastFailTime()
    {
        return this.lastFailTime;
    }
    public String getUserId()
    {
        return this.userId;
    }

    public void setFailNumber(int paramInt)
    {
        this.failNumber = paramInt;
    }

    public void setFileKey(String paramString)
    {
        this.fileKey = paramString;
    }

    public void setFilePath(String paramString)
    {
        this.filePath = paramString;
    }

    public void setLastFailTime(long paramLong)
    {
        this.lastFailTime = paramLong;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }
}

/*
 * Holds a content version number and its update time. It is built either through the two-argument
 * constructor or by parse, which reads both values from a JSON object and assigns them through the
 * setters.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonObject;

public class ContentVersion {

    /**
     * Leaves both fields at zero. parse starts from this and fills them afterwards.
     */
    public ContentVersion() { }

    public ContentVersion(int contentVersion, long contentUpdateTime) {
        this.contentVersion = contentVersion;
        this.contentUpdateTime = contentUpdateTime;
    }

    int contentVersion;
    long contentUpdateTime;

    public static ContentVersion parse(JsonObject jsonObject) throws JSONException {
        ContentVersion contentVersion = new ContentVersion();
        // Both keys are read with get accessors before either setter runs. A JSONException from
        // either key reaches the caller, and no half-filled object is returned.
        int contentVersionInt = jsonObject.getInt("contentVersion");
        long contentUpdateTime = jsonObject.getLong("contentUpdateTime");
        contentVersion.setContentVersion(contentVersionInt);
        contentVersion.setContentUpdateTime(contentUpdateTime);
        return contentVersion;
    }

    public int getContentVersion() {
        return contentVersion;
    }

    public void setContentVersion(int contentVersion) {
        this.contentVersion = contentVersion;
    }

    public void setContentUpdateTime(long contentUpdateTime) {
        this.contentUpdateTime = contentUpdateTime;
    }

    public long getContentUpdateTime() {
        return contentUpdateTime;
    }

}

/*
 * Parses an info version number and its update time out of a JSON object into a plain holder with
 * getters and setters.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonObject;

public class InfoVersion {

    int infoVersion;
    long infoUpdateTime;
    public static InfoVersion parse(JsonObject jsonObject) throws JSONException {
        InfoVersion infoVersion1 = new InfoVersion();
        // Both values are read before any setter runs, so a JSONException from either key leaves
        // nothing returned to the caller.
        int infoVersion = jsonObject.getInt("infoVersion");
        long infoUpdateTime = jsonObject.getLong("infoUpdateTime");
        infoVersion1.setInfoVersion(infoVersion);
        infoVersion1.setInfoUpdateTime(infoUpdateTime);
        return infoVersion1;
    }

    public int getInfoVersion() {
        return infoVersion;
    }

    public void setInfoVersion(int infoVersion) {
        this.infoVersion = infoVersion;
    }

    public void setInfoUpdateTime(long infoUpdateTime) {
        this.infoUpdateTime = infoUpdateTime;
    }

    public long getInfoUpdateTime() {
        return infoUpdateTime;
    }

}

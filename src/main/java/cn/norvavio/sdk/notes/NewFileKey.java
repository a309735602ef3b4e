/*
 * Turns a JSON object into a holder for a new file key string and a time value.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JsonObject;

public class NewFileKey {

    public static NewFileKey parse(JsonObject jsonObject) {
        NewFileKey newFileKey1 = new NewFileKey();
        // Only opt accessors are used, which is why parse, unlike the other parsers here, declares
        // no JSONException.
        newFileKey1.setNewFileKey(jsonObject.optString("newFileKey"));
        newFileKey1.setTime(jsonObject.optLong("time"));
        return newFileKey1;
    }

    String newFileKey;
    long time;

    public String getNewFileKey() {
        return newFileKey;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNewFileKey(String newFileKey) {
        this.newFileKey = newFileKey;
    }
}

/*
 * Wraps a single updateTime value read from a JSON object. parse uses getLong, whose JSONException
 * passes straight to the caller.
 */
package cn.norvavio.sdk.notes;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonObject;

public class UpdateTime {
    public static UpdateTime parse(JsonObject jsonObject) throws JSONException {
        UpdateTime updateTime1 = new UpdateTime();
        long updateTime = jsonObject.getLong("updateTime");
        updateTime1.setUpdateTime(updateTime);
        return updateTime1;
    }

    long updateTime;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

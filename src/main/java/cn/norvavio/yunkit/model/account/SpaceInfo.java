/*
 * Immutable storage figures (used, available and total) built from plain values or from a JSON
 * object. toJsonObject writes the same three keys that the JSON constructor reads, so the data
 * round-trips.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class SpaceInfo extends YunData {

    private static final long serialVersionUID = -5388601472723987550L;
    @Expose
    @SerializedName("available")
    public final long available;

    @Expose
    @SerializedName("total")
    public final long total;

    @Expose
    @SerializedName("used")
    public final long used;

    public SpaceInfo(long used, long available, long total) {
        // Passes the shared empty object because there is no source JSON.
        super(EMPTY_JSON);
        this.used = used;
        this.available = available;
        this.total = total;
    }

    /**
     * getLong throws JSONException when any of the three keys is missing or not numeric.
     */
    public SpaceInfo(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        used = jsonObject.getLong("used");
        available = jsonObject.getLong("available");
        total = jsonObject.getLong("total");
    }

    @Override
    public JSONObject toJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("used", used);
        object.put("available", available);
        object.put("total", total);
        return object;
    }

}

/*
 * Holds one enabled membership item, with its member id, expiry time and name, and converts it to
 * and from JSON using the same three keys in both directions. fromJsonArray turns a whole JSON
 * array into a list of these items, as Vip does when parsing its enabled list.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipEnabled extends YunData {
    private static final long serialVersionUID = 2848690811173021102L;
    @Expose
    @SerializedName("memberid")
    public final long memberid;
    @Expose
    @SerializedName("expire_time")
    public final long expire_time;
    @Expose
    @SerializedName("name")
    public final String name;

    public VipEnabled(long memberid, long expire_time, String name) {
        super(EMPTY_JSON);
        this.memberid = memberid;
        this.expire_time = expire_time;
        this.name = name;
    }

    /**
     * Never throws: missing numbers read as 0 and a missing name as "". The array helper below is
     * different and fails on a non-object element.
     */
    public VipEnabled(JSONObject obj) {
        super(obj);
        this.memberid = obj.optLong("memberid");
        this.expire_time = obj.optLong("expire_time");
        this.name = obj.optString("name");
    }

    private static VipEnabled fromJsonObject(JSONObject jsonObject) {
        return new VipEnabled(jsonObject);
    }

    /**
     * Presizes the list to the array length and keeps element order; an empty array gives an empty
     * list. getJSONObject throws JSONException at the first element that is not an object, so no
     * partial list is returned.
     */
    public static ArrayList<VipEnabled> fromJsonArray(JSONArray jsonArray) throws JSONException {
        ArrayList<VipEnabled> enabled = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); ++i) {
            enabled.add(fromJsonObject(jsonArray.getJSONObject(i)));
        }
        return enabled;
    }

    /**
     * Returns null instead of throwing if a put fails.
     */
    @Override
    public JSONObject toJson3() {
        JSONObject data = new JSONObject();
        try {
            data.put("memberid", this.memberid);
            data.put("expire_time", this.expire_time);
            data.put("name", this.name);
        } catch (JSONException e) {
            data = null;
        }
        return data;
    }

    @Override
    public String toString() {
        return "VipEnabled [memberid=" + memberid + ", expire_time=" + expire_time
                + ", name=" + name + "]";
    }
}

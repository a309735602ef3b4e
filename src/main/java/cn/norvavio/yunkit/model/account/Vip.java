/*
 * Represents a membership record: an expiry time, member id, an ad flag, a name and an optional
 * list of enabled membership items parsed as VipEnabled. The JSON constructor and toJson3 mirror
 * each other. has_ad is carried as the integer 1 or 0 in JSON and as a boolean in Java.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 会员信息
 */
public class Vip extends YunData {
    private static final long serialVersionUID = 6235096065524954304L;
    @Expose
    @SerializedName("expire_time")
    public final long expire_time;
    @Expose
    @SerializedName("memberid")
    public final long memberid;
    @Expose
    @SerializedName("has_ad")
    public final boolean has_ad;
    @Expose
    @SerializedName("name")
    public final String name;
    //会员项
    @Expose
    @SerializedName("enabled")
    public final ArrayList<VipEnabled> enabled;

    public Vip(long expire_time, long memberid, boolean has_ad, String name, ArrayList<VipEnabled> enabled) {
        super(EMPTY_JSON);
        this.expire_time = expire_time;
        this.memberid = memberid;
        this.has_ad = has_ad;
        this.name = name;
        this.enabled = enabled;
    }

    public Vip(JSONObject obj) throws JSONException {
        super(obj);
        this.expire_time = obj.optLong("expire_time");
        this.memberid = obj.optLong("memberid");
        // Only the value 1 counts as true; 0, 2 or a missing key all give false.
        this.has_ad = obj.optInt("has_ad") == 1;
        this.name = obj.optString("name");
        // A missing enabled array leaves the field null rather than an empty list. toJson3 then
        // omits the key, so the absence survives a round trip. A non-object element makes
        // fromJsonArray throw.
        JSONArray enabled = obj.optJSONArray("enabled");
        if (enabled != null) {
            this.enabled = VipEnabled.fromJsonArray(enabled);
        } else {
            this.enabled = null;
        }
    }

    /**
     * Static alias for the JSON constructor, used by VipInfo when it parses its nested vip object.
     */
    public static Vip parse(JSONObject data) throws JSONException {
        return new Vip(data);
    }

    /**
     * Writes has_ad back as 1 or 0 to match what the constructor reads. It returns null if any put
     * fails.
     */
    @Override
    public JSONObject toJson3() {
        JSONObject data = new JSONObject();
        try {
            data.put("expire_time", this.expire_time);
            data.put("memberid", this.memberid);
            data.put("has_ad", this.has_ad ? 1 : 0);
            data.put("name", this.name);
            if (this.enabled != null) {
                JSONArray enabled = new JSONArray();
                for (VipEnabled e : this.enabled) {
                    enabled.put(e.toJson3());
                }
                data.put("enabled", enabled);
            }
        } catch (JSONException e) {
            data = null;
        }
        return data;
    }
}

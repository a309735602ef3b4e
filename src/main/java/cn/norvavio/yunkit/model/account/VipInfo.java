/*
 * Wraps a user's membership record together with three numeric values, exp, level and wealth. It
 * converts to and from JSON using those keys plus an optional nested "vip" object, which is parsed
 * by Vip.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo extends YunData {
    private static final long serialVersionUID = 2848690811173021102L;
    @Expose
    @SerializedName("vip")
    public final Vip vip;
    @Expose
    @SerializedName("exp")
    public final long exp;
    @Expose
    @SerializedName("level")
    public final long level;
    @Expose
    @SerializedName("wealth")
    public final long wealth;

    public VipInfo(Vip vip, long exp, long level, long wealth) {
        super(EMPTY_JSON);
        this.vip = vip;
        this.exp = exp;
        this.level = level;
        this.wealth = wealth;
    }

    public VipInfo(JSONObject obj) throws JSONException {
        super(obj);
        JSONObject vip = obj.optJSONObject("vip");
        // exp, level and wealth are required: getLong throws JSONException when a key is missing
        // or not numeric. The vip object, by contrast, is optional.
        this.exp = obj.getLong("exp");
        this.level = obj.getLong("level");
        this.wealth = obj.getLong("wealth");

        if (vip != null)
            this.vip = Vip.parse(vip);
        else
            this.vip = null;
    }

    /**
     * Unlike the sibling models, this passes JSONException on to the caller instead of returning
     * null. The vip key is written only when a record is present.
     */
    @Override
    public JSONObject toJson3() throws JSONException {
        JSONObject data = new JSONObject();
        if (this.vip != null)
            data.put("vip", this.vip.toJson3());
        data.put("exp", this.exp);
        data.put("level", this.level);
        data.put("wealth", this.wealth);
        return data;
    }
}

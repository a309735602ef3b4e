/*
 * Parses the response after a user is chosen: the phone, the available auth types as one string,
 * and the second-check types as a list.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserResult extends YunData {
    @Expose
    @SerializedName("phone")
    public String phone;

    @Expose
    @SerializedName("auth_type_avaliable")
    public String auth_type_avaliable;

    @Expose
    @SerializedName("double_check_types")
    public List<String> double_check_types;

    /**
     * A null object leaves every field null, including the list.
     */
    public SelectUserResult(JSONObject js) throws JSONException {
        super(js);
        if (js != null) {
            phone = js.optString("phone");
            auth_type_avaliable = js.optString("auth_type_avaliable");

            // When an object is given, the list is always created, and it stays empty if the array
            // is missing.
            double_check_types = new ArrayList<String>();
            JSONArray types = js.optJSONArray("double_check_types");
            if (types != null) {
                for (int i = 0; i < types.length(); i++) {
                    // A JSONException from reading any element propagates and fails the whole
                    // parse.
                    double_check_types.add(types.getString(i));
                }
            }
        }

    }

    public static SelectUserResult parse(JSONObject object) throws JSONException {
        return new SelectUserResult(object);
    }
}

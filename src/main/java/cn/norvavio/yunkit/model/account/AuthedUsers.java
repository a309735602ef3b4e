/*
 * Models the accounts available after authentication and whether registration is still needed,
 * parsed by hand from org.json. The constructor adds one AuthedUser for each element of the
 * login_users array and keeps need_register as a string, which needRegister turns into a boolean.
 * The fields also carry Gson annotations, so the base class mapping can serialize them.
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

/***
 * {"login_users":[], "need_register":"false"}
 */
public class AuthedUsers extends YunData {
    /**
     * Starts empty, so a missing array leaves an empty list rather than null.
     */
    @Expose
    @SerializedName("login_users")
    public List<AuthedUser> login_users = new ArrayList<AuthedUser>();

    @Expose
    @SerializedName("need_register")
    public String need_register;

    /**
     * A null object skips parsing and leaves the empty list and a null need_register.
     */
    public AuthedUsers(JSONObject js) throws JSONException {
        super(js);
        if (js != null) {
            JSONArray users = js.optJSONArray("login_users");
            if (users != null) {
                for (int i = 0; i < users.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the whole parse.
                    login_users.add(new AuthedUser(users.getJSONObject(i)));
                }
            }
            // An absent key gives an empty string through optString.
            need_register = js.optString("need_register");
        }
    }

    public static AuthedUsers parse(JSONObject object) throws JSONException {
        return new AuthedUsers(object);
    }

    public boolean needRegister() {
        // The check ignores case, so "TRUE" counts; null or empty gives false.
        return "true".equalsIgnoreCase(need_register);
    }

    /**
     * A non-static inner class, so each user belongs to an enclosing AuthedUsers instance.
     */
    public class AuthedUser extends YunData {
        @Expose
        @SerializedName("userid")
        public String userid;

        @Expose
        @SerializedName("account")
        public String account;

        @Expose
        @SerializedName("nickname")
        public String nickname;

        @Expose
        @SerializedName("company_name")
        public String company_name;

        @Expose
        @SerializedName("avatar_url")
        public String avatar_url;

        /**
         * Each key missing from the object becomes an empty string through optString.
         */
        public AuthedUser(JSONObject js) {
            super(js);
            if (js != null) {
                userid = js.optString("userid");
                account = js.optString("account");
                nickname = js.optString("nickname");
                company_name = js.optString("company_name");
                avatar_url = js.optString("avatar_url");
            }
        }
    }

}

/*
 * Holds a login response: the changepwd value as a string and an optional Session parsed from the
 * nested "session" object.
 */
package cn.norvavio.yunkit.model.account;

import cn.norvavio.yunkit.model.YunData;
import cn.norvavio.yunkit.model.session.Session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class LoginResult extends YunData {
    @Expose
    @SerializedName("changepwd")
    public String changepwd;

    @Expose
    @SerializedName("session")
    public Session session;

    public LoginResult(JSONObject js) {
        super(js);
        // A null object leaves both fields null.
        if (js != null) {
            changepwd = js.optString("changepwd");
            final JSONObject session = js.optJSONObject("session");
            // With no session object the field stays null, so callers must check it before use.
            if (session != null) {
                this.session = Session.parse(session);
            }
        }

    }

    public static LoginResult parse(JSONObject obj) {
        return new LoginResult(obj);
    }
}

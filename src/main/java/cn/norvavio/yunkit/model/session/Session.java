/*
 * Holds a signed-in session: the key pair used to sign requests, a session id string, the user id
 * and, when built by parse, the first-login flag and login token. parse reads flat keys from a
 * login response. The private JSON constructor reads the key pair from a nested "authkeypair"
 * object and derives the session id from the access id when none is stored.
 */
package cn.norvavio.yunkit.model.session;

import cn.norvavio.yunkit.util.DigestUtils;
import cn.norvavio.yunkit.model.account.UserDetail;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Session implements Serializable {
    private static final long serialVersionUID = -2847971952169982026L;

    private SignKeyPair key;
    private String wpsSid;
    private String userId;
    private boolean firstLogin;
    private String loginToken;

    private UserDetail userDetail;

    private Session(String accessId, String secretKey, String wpsSid,
                    String userId) {
        this.key = new SignKeyPair(accessId, secretKey);
        this.wpsSid = wpsSid;
        this.userId = userId;
    }

    private Session(JSONObject json) throws JSONException {
        JSONObject authKeyPair = json.getJSONObject("authkeypair");
        this.key = new SignKeyPair(authKeyPair);
        this.wpsSid = json.optString("wps_sid");
        this.userId = json.optString("userid");
        // An empty or missing session id is rebuilt from the access id; deriveWpsSid returns ""
        // when that id is too short.
        if (wpsSid.length() == 0) {
            this.wpsSid = deriveWpsSid(key.getAccessId());
        }
    }

    /**
     * Reads flat keys, where missing ones become "" and firstlogin becomes false. No session id is
     * derived on this path, so an empty wps_sid stays empty.
     */
    public static Session parse(JSONObject json) {
        Session session = new Session(json.optString("accessid"), json
                .optString("secretkey"), json.optString("wps_sid"), json
                .optString("userid"));
        session.firstLogin = json.optBoolean("firstlogin");
        session.loginToken = json.optString("token");
        return session;
    }

    /**
     * Passes the first 32 characters joined with a fixed suffix to DigestUtils.sha1 and appends
     * the remaining characters unchanged. For a 40-character id the result is that hash followed
     * by the last 8 characters. Ids shorter than 32 characters yield "".
     */
    private String deriveWpsSid(String accessId) {
        if (accessId.length() < 32) {
            return "";
        }

        String base = accessId.substring(0, 32);
        String other = accessId.substring(32);
        String prefix = DigestUtils.sha1(base + "qingwps");
        return prefix + other;
    }

    /**
     * 获取授权码
     */
    public String getWpsSid() {
        return wpsSid;
    }
}

/*
 * Carries a user's id, nickname, avatar and token between Gson JSON and a t_user row, with plain
 * accessors that store values unchanged.
 */
package cn.norvavio.note.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    /**
     * The JSON key id fills userId; the other three keys match their field names.
     */
    @SerializedName("id")
    @Expose
    private String userId;
    @SerializedName("nick")
    @Expose
    private String nick;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("token")
    @Expose
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}

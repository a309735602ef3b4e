/*
 * Immutable holder of login credentials and identifiers. fromJson fills it through opt accessors
 * and passes the five keys in the constructor's parameter order: access id, login mode, secret
 * key, user id, sid.
 */
package cn.norvavio.sdk.account.session;

import cn.norvavio.util.json.JsonObject;

public class LoginInfo {

	public final String accessId;

	public final String loginMode;

	public final String secretKey;
	/**
	 * userId
	 */
	public final String userId;

	/**
	 * WPS自已的SID<br>
	 */
	public final String wpsSid;

	/**
	 * 初始化
	 * @param accessid
	 * @param secretKey
	 * @param wpsSid
	 * @param userId
	 * @param loginMode
	 */
	public LoginInfo(String accessid, String loginMode, String secretKey, String userId, String wpsSid) {
		super();
		this.accessId = accessid;
		this.loginMode = loginMode;
		this.secretKey = secretKey;
		this.userId = userId;
		this.wpsSid = wpsSid;
	}

	public static LoginInfo fromJson(JsonObject obj) {
		return new LoginInfo(obj.optString("accessid"),obj.optString("loginmode"),obj.optString("secretkey"),obj.optString("userid"),obj.optString("wps_sid"));
	}
}

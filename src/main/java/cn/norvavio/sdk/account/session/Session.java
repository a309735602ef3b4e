/*
 * Serializable session that keeps only the sid and the user id. fromJson reads four keys, but the
 * constructor discards the access id and secret key, so they never reach a serialized copy.
 */
package cn.norvavio.sdk.account.session;

import cn.norvavio.util.json.JsonObject;

import java.io.Serializable;

public class Session implements Serializable{
	
	private static final long serialVersionUID = -2847971952169982026L;
	
	/**
	 * WPS自已的SID<br>
	 */
	private String mWpsSid;
	
	/**
	 * 用户ID
	 */
	private String mUserId;
	
	public Session(String apiSid, String apiSkey, String wpsSid, String userId){
		// apiSid、apiSkey 不保存
		mWpsSid = wpsSid;
		mUserId = userId;
	}
	
	public static Session fromJson(JsonObject obj){
		return new Session(obj.optString("accessid"),
				obj.optString("secretkey"),
				obj.optString("wps_sid"),
				obj.optString("userid"));
	}
	
	public String getWpsSid(){
		return mWpsSid;
	}
	
	public String getUserId(){
		return mUserId;
	}
}

/*
 * Immutable user profile read from a JSON object by fromJson. Top-level scalars come through opt
 * accessors, and the role array becomes roles. An optional extends object supplies loginMode plus
 * a nested profile with hobbies, job fields, birth time and contact details. Without extends,
 * those fields stay empty strings, 0 or an empty list. Company name and month-card expiry are the
 * only mutable state, and they are set after construction.
 */
package cn.norvavio.sdk.account.session;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonArray;
import cn.norvavio.util.json.JsonObject;

import java.util.ArrayList;

public class UserProfile2 {
	public final String userId; // WPS用户ID
	public final String email; // 用户邮箱
	public final long companyId; // 用户企业群ID
	public final String phoneNumber; // 用户手机号
	public final String status; // 帐号状态
	public final String firstName;
	public final String lastName; // 姓
	public final String nickname; // 昵称
	public final String country;
	public final String city; // 城市
	public final String address; // 通信地址
	public final String postal; // 邮编
	public final String contactPhone; // 联系人电话
	public final String contactName; // 联系人姓名
	public final long regTime; // 帐号注册unix时间戳
	public final java.util.ArrayList<String> roles;
	public final String loginMode;

	/** 头像 */
	public final String pic;
	public final String sex;
	public final long birthTime;
	public final String jobTitle;
	public final String job;
	public final java.util.ArrayList<String> hobbies;

	/**
	 * Neither is a constructor parameter; fromJson sets both through the setters after building
	 * the object, and otherwise they keep 0 and null.
	 */
	private long monthcardExpireTime;
	private String companyName;

	public UserProfile2(String userId, String email, long companyId, String phoneNumber, String status,
						String firstName, String lastName, String nickname, String country, String city,
						String address, String postal, String contactPhone, String contactName,
						long regTime, ArrayList<String> roles, String loginMode, String pic, String sex, long birthTime, String jobTitle, String job, ArrayList<String> hobbies) {
		super();
		this.userId = userId;
		this.email = email;
		this.companyId = companyId;
		this.phoneNumber = phoneNumber;
		this.status = status;
		this.firstName = firstName;
		this.lastName = lastName;
		this.nickname = nickname;
		this.country = country;
		this.city = city;
		this.address = address;
		this.postal = postal;
		this.contactPhone = contactPhone;
		this.contactName = contactName;
		this.regTime = regTime;
		this.roles = roles;
		this.loginMode = loginMode;
		this.pic = pic;
		this.sex = sex;
		this.birthTime = birthTime;
		this.jobTitle = jobTitle;
		this.job = job;
		this.hobbies = hobbies;
	}

	public void setMonthcardExpireTime(long monthcardExpireTime) {
		this.monthcardExpireTime = monthcardExpireTime;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public static UserProfile2 fromJson( JsonObject obj) throws JSONException{

		// roles and hobbies are never null: a missing array leaves an empty list.
		java.util.ArrayList<String> roles=new java.util.ArrayList<String>();
		JsonArray roleNames=obj.optJsonArray("role");
		if(roleNames!=null)
		{
			for(int i=0;i<roleNames.length();i++)
			{
				roles.add(roleNames.getString(i));
			}
		}
		JsonObject extends2=obj.optJsonObject("extends");
		String jobTitle="";
		String job="";
		String contactPhone="";
		String contactName="";
		long birthTime=0;
		String loginMode="";
		java.util.ArrayList<String> hobbies=new java.util.ArrayList<String>();
		if(extends2!=null) {

			loginMode = extends2.optString("loginmode");
			// profile, contact_phone and contact_name are read with get accessors rather than opt
			// ones, unlike every other key in this method.
			JsonObject profile=extends2.getJsonObject("profile");
			JsonArray lovers=profile.optJsonArray("hobbies");
			if(lovers!=null){
				for(int i=0;i<lovers.length();i++){
					hobbies.add(lovers.getString(i));
				}
			}
			jobTitle=profile.optString("job_title");
			job=profile.optString("job");
			birthTime=profile.optLong("birth_time");
			contactPhone=profile.getString("contact_phone");
			contactName=profile.getString("contact_name");
		}
		// Arguments follow the constructor's 23-parameter order. contactPhone and contactName sit
		// between postal and regTime, and loginMode follows roles, so any reordering silently
		// shifts values between String slots of the same type.
		UserProfile2 userProfile2= new UserProfile2(obj.optString("userid"), obj.optString("email"), obj.optLong("companyid"),
				obj.optString("phonenumber"), obj.optString("status"), obj.optString("firstname"), obj.optString("lastname"),
				obj.optString("nickname"), obj.optString("country"), obj.optString("city"), obj.optString("address"), obj.optString("postal"),
				contactPhone, contactName, obj.optLong("regtime"), roles,
				loginMode, obj.optString("pic"), obj.optString("sex"), birthTime, jobTitle, job, hobbies);
		userProfile2.setCompanyName(obj.optString("company_name"));
		userProfile2.setMonthcardExpireTime(obj.optLong( "monthcard_expiretime"));
		return userProfile2;
	}

}

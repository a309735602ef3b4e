/*
 * Wraps the account API client in a lazily created singleton and turns each account call into a
 * WebLoginResult. Each method that calls the client catches YunException and stores its result
 * text as the error message. Most of them report a null or empty response as "empty".
 * loginWithTicket, refreshSession and fetchSession share one shape: obtain a session, then fetch
 * its user profile. On success they store a JSON map of the session id and profile, plus a user
 * token built from the profile's user id and the stored country, which defaults to "cn".
 */
package cn.norvavio.note.login.web;

import android.text.TextUtils;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.base.UserTokenUtils;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.util.GsonUtils;
import cn.norvavio.note.login.LoginUrlBuilder;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.yunkit.AccountApiHolder;
import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.model.account.AuthedUsers;
import cn.norvavio.yunkit.model.account.LoginResult;
import cn.norvavio.yunkit.model.account.SelectUserResult;
import cn.norvavio.yunkit.model.account.UserProfile;
import cn.norvavio.yunkit.model.session.Session;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class YunLoginManager {

	/**
	 * One client shared by all calls, created with the manager.
	 */
	private AccountApiHolder yunClient;
	private static YunLoginManager instance;

	private YunLoginManager(){
		yunClient = new AccountApiHolder();
	}
	
	/**
	 * Creates the manager on the first call and returns the same instance afterwards.
	 */
	public static YunLoginManager getInstance(){
		if(instance == null) instance = new YunLoginManager();
		return instance;
	}

	
	/**
	 * On success the payload is the users' toJson3 string. A JSON failure makes success false with
	 * no error message.
	 */
	public WebLoginResult checkAuthedUsers(String userTokens){
		AuthedUsers users = null;
		WebLoginResult result = new WebLoginResult();
		boolean err = false;
		try {
			users = yunClient.getAccountTokens().getAuthedUsers(userTokens);
			// An empty login_users list is still accepted when needRegister() returns true; only a
			// null result, or an empty list with needRegister() false, counts as "empty".
			if(users == null ||((users.login_users == null || users.login_users.isEmpty()) && !users.needRegister())){
				err = true;
			}
		} catch (YunException e) {
			e.printStackTrace();
			result.setErrorMessage(e.getResult());
			result.setSuccess(false);
			// A client error returns at once with success false and the exception's result text.
			return result;
		}
		if(err){
			result.setErrorMessage("empty");
		}else{
			try {
				result.setResultJson(users.toJson3().toString());
			} catch (JSONException e) {
				err = true;
			}
		}
		result.setSuccess(!err);
		return result;
	}
		
	/**
	 * Success means a non-empty login token, which also becomes the payload. On failure the
	 * payload is the null or empty token.
	 */
	public WebLoginResult loginByAccount(String account, String password){
		String loginToken = null;
		WebLoginResult result = new WebLoginResult();
		try {
			loginToken = yunClient.getAccountTokens().loginByPassword("", account, password, false, "", "");
			if(TextUtils.isEmpty(loginToken)){
				result.setErrorMessage("empty");
			}
		} catch (YunException e) {
			e.printStackTrace();
			result.setErrorMessage(e.getResult());
		}
		result.setSuccess(!TextUtils.isEmpty(loginToken));
		result.setResultJson(loginToken);
		return result;
	}
	
	/**
	 * Same shape as loginByAccount, using a phone, an SMS code and a country.
	 */
	public WebLoginResult loginByPhoneCode(String phone, String code, String country){
		String loginToken = null;
		WebLoginResult result = new WebLoginResult();
		try {
			loginToken = yunClient.getAccountTokens().loginBySmsCode(phone, code, country, false, "");
			if(TextUtils.isEmpty(loginToken)){
				result.setErrorMessage("empty");
			}
		} catch (YunException e) {
			e.printStackTrace();
			result.setErrorMessage(e.getResult());
		}
		result.setSuccess(!TextUtils.isEmpty(loginToken));
		result.setResultJson(loginToken);
		return result;
	}
	
	/**
	 * Login state comes from the note service, not from any call made here.
	 */
	public boolean isLoggedIn(){
		return NoteServiceManager.getInstance().isLoggedIn();
	}
	/**
	 * Same token-as-payload shape as loginByAccount, except that a client error is not logged
	 * here.
	 */
	public WebLoginResult loginByThirdParty(String type, String openid, String access_token, String username,
			String unionid, String userjson){
		String loginToken = null;
		WebLoginResult result = new WebLoginResult();
		try {
			loginToken = yunClient.getAccountTokens().loginByThirdAccount(type, openid, access_token, username, unionid, userjson, "");
			
			if(TextUtils.isEmpty(loginToken)){
				result.setErrorMessage("empty");		
			}
		} catch (YunException e) {
			result.setErrorMessage(e.getResult());
		}
		result.setSuccess(!TextUtils.isEmpty(loginToken));
		result.setResultJson(loginToken);
		return result;
	}
	
	/**
	 * Exchanges a ticket for a session. Success needs both the session and the profile, so a null
	 * profile fails with no error message.
	 */
	public WebLoginResult loginWithTicket(String ticket){
		Session session = null;
		WebLoginResult wLResult = new WebLoginResult();
		UserProfile userProfile = null;
		try {
			
			LoginResult loginResult = yunClient.getAccountTokens().loginByTicket(ticket);

			// A result without a session is treated like a null result.
			if(loginResult == null || loginResult.session == null){
				session = null;
				wLResult.setErrorMessage("empty");
			}else{
				session = loginResult.session;
				userProfile = yunClient.getAccountQueryApi().getUserProfile(session.getWpsSid());
			}
		} catch (YunException e) {
			wLResult.setErrorMessage(e.getResult());
		}
		wLResult.setSuccess(session != null && userProfile != null);
		if(wLResult.isSuccess()){
			Map<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("ssid", session.getWpsSid());
			resultMap.put("userProfile", userProfile);
			wLResult.setResultJson(GsonUtils.toJson(resultMap));
			String country = PersistentsMgr.getInstance().getPublicString(PersistentPublicKeys.COUNTRY, "cn");
			wLResult.setUserToken(UserTokenUtils.buildUserToken(userProfile.userid, country));
		}
		return wLResult;
	}
	
	public String getLoginToken(){
		return null;
	}

	/**
	 * Called from OauthTokenLoginTask's background thread. It looks up the session for a login
	 * token, then that session's profile. err is set only for a null session, so a missing profile
	 * makes success false through the null check instead.
	 */
	public WebLoginResult refreshSession(String loginToken) {
		Session session = null;
		WebLoginResult wLResult = new WebLoginResult();
		UserProfile userProfile = null;
		boolean err = false;
		try {
			session = yunClient.getAccountSettings().getSessionByToken(loginToken);
			if(session == null){
				err = true;
				wLResult.setErrorMessage("empty");
			}else{
				userProfile = yunClient.getAccountQueryApi().getUserProfile(session.getWpsSid());
			}
		} catch (YunException e) {
			wLResult.setErrorMessage(e.getResult());
		}
		wLResult.setSuccess((!err && session != null && userProfile != null));
		if(wLResult.isSuccess()){
			Map<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("ssid", session.getWpsSid());
			resultMap.put("userProfile", userProfile);
			wLResult.setResultJson(GsonUtils.toJson(resultMap));
			String country = PersistentsMgr.getInstance().getPublicString(PersistentPublicKeys.COUNTRY, "cn");
			wLResult.setUserToken(UserTokenUtils.buildUserToken(userProfile.userid, country));
		}
		return wLResult;
	}

	
	/**
	 * Resolves a waiting session id to a session. Unlike the other two session methods, success is
	 * set only inside this branch, so otherwise it keeps the boolean default false.
	 */
	public WebLoginResult fetchSession(String waitSsid) {
		Session session = null;
		UserProfile userProfile = null;
		WebLoginResult wLResult = new WebLoginResult();
		try {
			session = yunClient.getAccountTokens().getSessionByWaitSsid(waitSsid);
			if(session == null){
				wLResult.setErrorMessage("empty");
			}else{
				userProfile = yunClient.getAccountQueryApi().getUserProfile(session.getWpsSid());
			}
		} catch (YunException e) {
			wLResult.setErrorMessage(e.getResult());
		}
		if(session != null && userProfile != null) {
			String ssid = session.getWpsSid();
			String userId = userProfile.userid;
			Map<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("ssid", ssid);
			resultMap.put("userProfile", userProfile);
			wLResult.setResultJson(GsonUtils.toJson(resultMap));
			String country = PersistentsMgr.getInstance().getPublicString(PersistentPublicKeys.COUNTRY, "cn");
			wLResult.setUserToken(UserTokenUtils.buildUserToken(userId, country));
			wLResult.setSuccess(true);
		}
		return wLResult;
	}
	
	/**
	 * Requests an SMS code. There is no response to check, so success is true unless the client
	 * throws.
	 */
	public WebLoginResult sendVerifyCode(String phone){
		boolean ok = true;
		WebLoginResult result = new WebLoginResult();
		try {
			yunClient.getAccountTokens().sendSmsCode(phone, "verify");
		} catch (YunException e) {
			e.printStackTrace();
			ok = false;
			result.setErrorMessage(e.getResult());
		}
		result.setSuccess(ok);
		return result;
	}
	
	/**
	 * Asks for an OAuth URL for the e-mail, with a fixed callback address. The URL becomes the
	 * payload, and success means it is non-empty.
	 */
	public WebLoginResult sendVerifyEmail(String email,String loginToken){
		String resp = null;
		WebLoginResult result = new WebLoginResult();
		try {
			resp = yunClient.getAccountSettings().getOAuthUrl(email, "verify", "https://account.vendor.example/v1/verifycallbackapp", loginToken);
			if(TextUtils.isEmpty(resp)){
				result.setErrorMessage("empty");		
			}
		} catch (YunException e) {
			result.setErrorMessage(e.getResult());
		}
		result.setSuccess(!TextUtils.isEmpty(resp));
		result.setResultJson(resp);
		return result;
	}
	
	/**
	 * The payload is the selection result's toJson3 string. A null result, a client error or a
	 * JSON failure each make success false.
	 */
	public WebLoginResult selectUser(String userTokens, String loginUserId){
		SelectUserResult result = null;
		WebLoginResult wLResult = new WebLoginResult();
		boolean err = false;
		try {
			result = yunClient.getAccountTokens().selectUser(userTokens, loginUserId, "");
			if(result == null){
				err = true;
				wLResult.setErrorMessage("empty");
			}else{
				wLResult.setResultJson(result.toJson3().toString());
			}
		} catch (YunException e) {
			err = true;
			wLResult.setErrorMessage(e.getResult());
			e.printStackTrace();
		} catch (JSONException e) {
			err = true;
		}
		wLResult.setSuccess(!err);
		return wLResult;
	}
	
	/**
	 * Builds the login URL from the app context and the bare base URL, with no method suffix as in
	 * LoginWebDialogHost.showLoading.
	 */
	public String getAppKey(){
		return LoginUrlBuilder.buildLoginUrl(AppContext.getContext(), BaseConfig.LOGIN_BASE_URL);
	}
}

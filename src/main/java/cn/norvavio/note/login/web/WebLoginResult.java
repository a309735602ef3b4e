/*
 * Mutable holder for the outcome of one account call: a success flag, an error message, a result
 * payload string and a user token. YunLoginManager fills it and callers read it back.
 */
package cn.norvavio.note.login.web;

public class WebLoginResult {

	boolean success;
	String errorMessage;
	String resultJson;
	String userToken;
	
	public WebLoginResult(){
		
	}
	
	public void setErrorMessage(String val){
		errorMessage = val;
	}
	
	public void setSuccess(boolean val){
		success = val;
	}
	
	public boolean isSuccess(){
		return success;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	public void setResultJson(String val){
		resultJson = val;
	}
	
	public String getResultJson(){
		return resultJson;
	}
	
	public void setUserToken(String val){
		userToken = val;
	}
	
	public String getUserToken(){
		return userToken;
	}
}

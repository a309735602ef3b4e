/*
 * Callbacks a login screen exposes: loading state, toasts, account, login-required flag and
 * country.
 */
package cn.norvavio.note.login.web;

public interface LoginPageView {
	void setLoading(boolean val);
	void showToast(String val);
	void setAccount(String account); 
	boolean isLoginRequired();
	String getCountry();
}

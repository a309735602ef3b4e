/*
 * UI contract the login manager drives: loading state, errors, success, fallback and OAuth URL
 * delivery.
 */
package cn.norvavio.note.login.third.auth;

public interface ThirdPartyLoginCallback {

    void showError(String error);

    boolean showLoading();

    void hideLoading();

    void onLoginSuccess(String userId);

    String getLoginType();

    void onFallback(String type);

    void onOauthUrl(String url);
}

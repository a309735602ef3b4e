/*
 * Methods a web login flow reports through, from login path and OAuth URL to result token, errors
 * and loading state.
 */
package cn.norvavio.note.login.web;

public interface LoginCallback {
    void onLogin(String path, boolean pop);
    void onCancel();
    void onError(String text);
    void onResult(boolean isOverseas,String token);
    void onRetry();
    void onOauth(String url);
    void setLoading(boolean loading);
}

/*
 * Events a provider login reports: start, success with token and ids, cancel, error, unsupported,
 * and fallback.
 */
package cn.norvavio.note.login.third;

public interface LoginCallback {

    public void onStart();

    public void onSuccess(String type, String accessToken, String openId, String clientId, String macKey);

    public void onCancel();

    public void onError();

    public void onUnsupported();

    public void onFallback();
}

/*
 * Adapts controller outcomes to the manager's LoginCallback. Cancel passes through,
 * "connection_error" becomes unsupported and any other error becomes a generic error. Success
 * reports provider "google" with the ID token and drops the email.
 */
package cn.norvavio.note.login.third.en.google;

 class ManagerLoginCallback extends SignInCallback {
    final GoogleLoginManager manager;

    ManagerLoginCallback(GoogleLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        this.manager.loginCallback.onCancel();
    }

    @Override
    public void onError(String error) {
        if ("connection_error".equals(error)) {
            this.manager.loginCallback.onUnsupported();
        } else {
            this.manager.loginCallback.onError();
        }

    }
    @Override
    public void onSuccess(String error,String token) {
        this.manager.loginCallback.onSuccess("google", token, null,null,null);
    }
}

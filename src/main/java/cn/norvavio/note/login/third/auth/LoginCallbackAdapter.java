/*
 * Bridges one login type's provider events to the ThirdPartyLoginManager's UI callback. Each
 * UI-facing event takes the ThirdPartyLoginManager.class lock and checks manager.callback for
 * null, because clearCallback drops it under the same lock. Success goes to handleLoginSuccess
 * instead, which posts the server-side step.
 */
package cn.norvavio.note.login.third.auth;

import cn.norvavio.note.login.third.LoginCallback;

class LoginCallbackAdapter implements LoginCallback {
    final ThirdPartyLoginManager manager;
    final String type;

    LoginCallbackAdapter(ThirdPartyLoginManager manager, String type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onStart() {
        synchronized (ThirdPartyLoginManager.class) {
            if (manager.callback != null)
                manager.callback.showLoading();
        }
    }

    @Override
    public void onSuccess(String type, String accessToken, String openId, String clientId, String macKey) {
        manager.handleLoginSuccess(type, openId, accessToken, clientId, macKey);
    }

    @Override
    public void onCancel() {
        synchronized (ThirdPartyLoginManager.class) {
            if (manager.callback != null)
                manager.callback.hideLoading();
        }
    }

    @Override
    public void onError() {
        synchronized (ThirdPartyLoginManager.class) {
            if (manager.callback != null)
                manager.callback.showError(null);
        }
    }

    /**
     * Reports fallback using the type captured at construction, because onUnsupported carries no
     * type.
     */
    @Override
    public void onUnsupported() {
        synchronized (ThirdPartyLoginManager.class) {
            if (manager.callback != null)
                manager.callback.onFallback(type);
        }
    }

    /**
     * Provider fallback events are dropped, so the UI sees no change; only onUnsupported reaches
     * the UI's onFallback.
     */
    @Override
    public void onFallback() {
    }
}

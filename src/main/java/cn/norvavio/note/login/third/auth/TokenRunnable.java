/*
 * Delivers a verify-path token to the UI callback, under the manager lock and only while a
 * callback is still registered.
 */
package cn.norvavio.note.login.third.auth;

class TokenRunnable implements Runnable {
    final StringLoginListener listener;
    final String token;

    TokenRunnable(StringLoginListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {
        synchronized (ThirdPartyLoginManager.class) {
            if (listener.manager.callback != null)
                listener.manager.callback.onLoginSuccess(token);
        }
    }
}

/*
 * Runs the server-side step, through EventCenter, after a provider returns credentials. It first
 * asks the UI to show loading and reports a login failure if that returns false. Otherwise it
 * takes the verify path when the callback's login type is LOGIN_TYPE_VERIFY, and the password path
 * for any other value.
 */
package cn.norvavio.note.login.third.auth;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.R;

class PostLoginRunnable implements Runnable {
    final ThirdPartyLoginManager manager;
    final String type;
    final String openId;
    final String accessToken;
    final String clientId;
    final String macKey;

    PostLoginRunnable(ThirdPartyLoginManager manager, String type, String openId, String accessToken, String clientId, String macKey) {
        this.manager = manager;
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
        this.clientId = clientId;
        this.macKey = macKey;
    }

    @Override
    public void run() {
        if (!manager.callback.showLoading()) {
            manager.callback.showError(AppContext.getContext().getResources().getString(R.string.login_fail));
        } else if ("LOGIN_TYPE_VERIFY".equals(manager.callback.getLoginType()))
            manager.loginWithVerify(type, openId, accessToken, clientId, macKey);
        else
            manager.loginWithPassword(type, openId, accessToken, clientId, macKey);
    }
}

/*
 * Handles the result of the verify-path share creation. Errors go to the UI callback under the
 * manager lock, with a default login-failure message when the server text is empty. A success
 * token is passed to TokenRunnable through EventCenter.
 */
package cn.norvavio.note.login.third.auth;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

class StringLoginListener extends NoOpListener<String> {
    final ThirdPartyLoginManager manager;

    StringLoginListener(ThirdPartyLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int code, String error) {
        if (StringUtils.isEmpty(error)) {
            error = AppContext.getContext().getResources().getString(R.string.login_fail);
        }
        synchronized (ThirdPartyLoginManager.class) {
            if (manager.callback != null)
                manager.callback.showError(error);
        }
    }

    @Override
    public void onSuccess(String token) {
        EventCenter.getInstance().post(new TokenRunnable(this, token));
    }
}

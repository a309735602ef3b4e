/*
 * Handles the password-path share creation for one login type. Success is signalled from onStart,
 * which posts LoginSuccessRunnable through EventCenter. Errors go to the UI callback under the
 * manager lock, with a default failure message when the text is empty.
 */
package cn.norvavio.note.login.third.auth;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.R;
import cn.norvavio.util.StringUtils;

class VoidLoginListener extends NoOpListener<Void> {
    final ThirdPartyLoginManager manager;
    final String type;

    VoidLoginListener(ThirdPartyLoginManager manager, String type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new LoginSuccessRunnable(this));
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
}

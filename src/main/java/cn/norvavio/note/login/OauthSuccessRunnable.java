/*
 * Completes a successful third-party login. Verify-type screens return the id straight to the
 * caller; other screens start the same sync verification that the password path uses.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.base.util.ScreenUtil;

class OauthSuccessRunnable implements Runnable {

    final FragmentLoginListener listener;
    final String userId;

    OauthSuccessRunnable(FragmentLoginListener listener, String userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Nothing happens once the fragment has lost its activity.
        if (listener.host.getActivity() != null) {
            ScreenUtil.hideSoftInput(listener.host.getActivity().getWindow().getDecorView());
            if ("LOGIN_TYPE_VERIFY".equals(listener.host.loginType)) {
                listener.host.finishWithResult(userId);
            } else {
                listener.host.startLoginVerification();
            }
        }
    }
}

/*
 * Maps a login error code to a toast after hiding the progress layout; posted by handleLoginError
 * for both password and verify requests.
 */
package cn.norvavio.note.login;

import android.view.View;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

class LoginErrorRunnable implements Runnable {

    final AbstractLoginFragment fragment;
    final int errorCode;

    LoginErrorRunnable(AbstractLoginFragment fragment, int errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        fragment.progressLayout.setVisibility(View.GONE);
        // Codes -2004 and -2001 both show the user-not-exist toast, and -2002 shows the
        // wrong-password toast.
        switch (errorCode) {
            case -2004:
            case -2001:
                ToastUtils.showToast(R.string.login_user_not_exist);
                break;
            case -2002:
                ToastUtils.showToast(R.string.login_password_wrong);
                break;
            default:
                // Any other code is judged by network state: with no network, -1 for example gives
                // the network-invalid toast and records public_network_error.
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.showToast(R.string.login_fail);
                } else {
                    ToastUtils.showToast(R.string.public_network_invalid);
                    Statistics.recordEvent("public_network_error");
                }
                break;
        }
    }
}

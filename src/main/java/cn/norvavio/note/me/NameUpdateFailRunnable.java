/*
 * Runs after a failed nickname upload: hides the loading dialog, then chooses the message from the
 * current connectivity. It shows a timeout toast when a network is available and a network-invalid
 * toast when none is, because the failure cause is not passed in.
 */
package cn.norvavio.note.me;

import cn.norvavio.note.R;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;

class NameUpdateFailRunnable implements Runnable {

    final NameUpdateCallback owner;

    NameUpdateFailRunnable(NameUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LoadingDialogHelper.dismiss();
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ToastUtils.showToast(R.string.public_network_timeout);
        } else {
            ToastUtils.showToast(R.string.public_network_invalid);
        }
    }
}

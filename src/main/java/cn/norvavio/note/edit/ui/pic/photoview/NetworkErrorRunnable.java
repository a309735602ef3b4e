/*
 * Runs one second after a failed image load. It clears the fragment's loading state and hides the
 * spinner. If the callback asked for errors, it shows a toast that tells a lost connection apart
 * from other failures.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.view.View;

import cn.norvavio.note.R;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;

class NetworkErrorRunnable implements Runnable {
    final BitmapLoadCallback callback;

    NetworkErrorRunnable(BitmapLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loading = false;
        callback.fragment.progressBar.setVisibility(View.GONE);
        if (callback.showError) {
            boolean isNetWorkOk = NetworkUtil.isNetworkAvailable(callback.fragment.getContext());
            if (!isNetWorkOk) {
                ToastUtils.showToast(R.string.public_network_invalid);
            } else {
                ToastUtils.showToast(R.string.public_network_exception);
            }
        }
    }
}

/*
 * Handles a tap on the preview screen's download control: a logged-in user passes a client-version
 * check and a network check before the shown theme is queued for download, while a logged-out user
 * is offered the login dialog with PreviewLoginRunnable.
 */
package cn.norvavio.note.theme;

import android.view.View;

import cn.norvavio.note.R;

import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;

class PreviewDownloadClickListener implements View.OnClickListener {
    final ThemeDescActivity activity;

    PreviewDownloadClickListener(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.accountManager.isLoggedIn()) {
            // A client version above 23 stops here; this return, like the network one below, also
            // skips the statistics event at the end.
            if (23 < activity.theme.getClientVersion()) {
                ToastUtils.showToast(R.string.theme_version_too_high);
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(view.getContext())) {
                ToastUtils.showToast(R.string.public_network_invalid);
                return;
            }
            activity.bottomLayout.setOnClickListener(null);
            activity.downloadManager.startDownload(new ThemeDownloadTask(activity.theme));
        } else {
            DialogUtils.showLoginDialog(view.getContext(), new PreviewLoginRunnable(this));
        }
        Statistics.recordEvent("note_theme_preview_download_free");
    }
}

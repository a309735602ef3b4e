/*
 * Keeps the preview screen's button in step with downloads: each event's key is compared with the
 * shown theme's key and, on a match, the activity refreshes its button state.
 */
package cn.norvavio.note.theme;

import android.text.TextUtils;

import cn.norvavio.note.theme.download.DownloadItem;
import cn.norvavio.note.theme.download.DownloadListener;

class PreviewDownloadListener implements DownloadListener {
    final ThemeDescActivity activity;

    PreviewDownloadListener(ThemeDescActivity activity) {
        this.activity = activity;
    }

    private void notifyIfCurrent(DownloadItem item) {
        // The key is rebuilt on every event from the current login state, so it matches only tasks
        // keyed for the same user or, when logged out, the local key.
        String key = activity.downloadManager.buildDownloadKey(activity.theme.getThemeId());
        if (TextUtils.equals(key, item.getKey())) {
            activity.refreshButtonState();
        }
    }

    @Override
    public void onProgress(int progress, DownloadItem item) {
        notifyIfCurrent(item);
    }

    @Override
    public void onStart(DownloadItem item) {
        notifyIfCurrent(item);
    }

    @Override
    public void onFail(int error, DownloadItem item) {
        notifyIfCurrent(item);
    }

    @Override
    public void onSuccess(DownloadItem item) {
        notifyIfCurrent(item);
    }
}

package cn.norvavio.note.theme;

import cn.norvavio.note.R;

import cn.norvavio.note.animation.NoteErrorTips;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.theme.download.DownloadItem;
import cn.norvavio.note.theme.download.DownloadListener;

/**
 * Download events from ThemeDownloadManager are forwarded to the adapter so the affected row redraws.
 * Every item is assumed to be a ThemeDownloadTask.
 */
class AdapterDownloadListener implements DownloadListener {
    final ThemeAdapter adapter;

    AdapterDownloadListener(ThemeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgress(int progress, DownloadItem item) {
        ThemeDownloadTask task = (ThemeDownloadTask) item;
        adapter.refreshItem(task.getTheme());
    }

    @Override
    public void onStart(DownloadItem item) {
        ThemeDownloadTask task = (ThemeDownloadTask) item;
        adapter.refreshItem(task.getTheme());
    }

    @Override
    public void onFail(int error, DownloadItem item) {
        ThemeDownloadTask task = (ThemeDownloadTask) item;
        adapter.refreshItem(task.getTheme());
        // Error 258 is also counted as a storage-full event in ThemeDownloadManager. It gets its own
        // message, and every other error is shown as a network timeout.
        switch (error) {
            case 258:
                ToastUtils.showToast(R.string.public_space_not_enough);
                break;
            default:
                NoteErrorTips.showNetworkTimeout();
        }
    }

    @Override
    public void onSuccess(DownloadItem item) {
        ThemeDownloadTask task = (ThemeDownloadTask) item;
        adapter.refreshItem(task.getTheme());
    }
}

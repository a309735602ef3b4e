/*
 * Passes download progress from the SDK's ProgressListener straight on to a ResultCallback, so
 * whoever started a download task sees each progress and total pair as it arrives.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.sdk.skin.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    DownloadProgressListener(FileVerifyDownloadTask task, ResultCallback callback) {

        this.task = task;
        this.listener = callback;
    }

    @Override
    public void onProgress(long progress, long total) {

        listener.onProgress(progress, total);
    }

    final FileVerifyDownloadTask task;

    final ResultCallback        listener;
}

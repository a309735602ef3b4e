/*
 * Builds the share image off the UI thread and then reacts to it. Before the work starts, the
 * preview scrolls to its current place or a progress bar appears; the background step asks the
 * preview for the image. Afterwards the result's status picks either the share dialog or an error
 * toast. Nothing follows when the preview has stopped.
 */
package cn.norvavio.note.edit.share;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.StringRes;

class ShareTask extends AsyncTask<Void, Void, ShareResult> {
    final ShareClickListener clickListener;
    final View view;

    ShareTask(ShareClickListener clickListener, View v) {
        this.clickListener = clickListener;
        this.view = v;
    }

    protected ShareResult generateImage(Void... nothing) {
        return clickListener.activity.previewView.createShareImage();
    }

    protected void handleResult(ShareResult shareResult) {
        try {
            if (!clickListener.activity.previewView.stopped) {
                clickListener.activity.openMainActivity();
                if (shareResult.status == 0) {
                    ShareDialog shareDialog = new ShareDialog(clickListener.activity);
                    shareDialog.setListener(new ShareTargetChooser(this, shareResult, shareDialog));
                    shareDialog.show();
                } else if (shareResult.status == 1) {
                    Toast.makeText(view.getContext(), StringRes.note_pic_save_space_not_enough, Toast.LENGTH_SHORT).show();
                    Statistics.recordEvent("note_public_storage_full");
                } else {
                    Toast.makeText(view.getContext(), StringRes.note_edit_preview_fail_tip, Toast.LENGTH_SHORT).show();
                    Statistics.recordEvent("note_edit_share_too_large");
                }
            }
        } catch (Throwable e) {
            // Any Throwable raised while handling the result, including one from a null result, is
            // only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected ShareResult doInBackground(final Void... params) {
        // This runs on a worker thread, so createShareImage must not touch views.
        return generateImage(params);
    }

    @Override
    protected void onPostExecute(ShareResult result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the scroll or the progress
        // bar comes before the image is built.
        boolean success = clickListener.activity.previewView.scrollToCurrent();
        if(!success) {
            clickListener.activity.showProgress();
        }
    }
}

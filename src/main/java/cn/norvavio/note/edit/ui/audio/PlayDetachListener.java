package cn.norvavio.note.edit.ui.audio;

import android.view.View;

/**
 * On detach, stops the refresh loop and drops the pending downloads.
 */
class PlayDetachListener implements View.OnAttachStateChangeListener {
    final AudioPlayController controller;

    PlayDetachListener(AudioPlayController audioPlayController) {
        this.controller = audioPlayController;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        controller.pendingDownloads.clear();
        controller.handler.removeCallbacks(this.controller);
        controller.refreshScheduled = false;
    }
}

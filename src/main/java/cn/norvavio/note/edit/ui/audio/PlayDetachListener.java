/*
 * Counterpart to AudioPlayController's constructor. Attaching again does nothing, so the refresh
 * loop resumes only when a later tap schedules it, and clearing refreshScheduled is what allows
 * that.
 */
package cn.norvavio.note.edit.ui.audio;

import android.view.View;

import cn.norvavio.note.base.eventcenter.EventCenter;

/**
 * On detach, stops the refresh loop, drops the pending downloads and the stop-play handler.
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
        EventCenter.getInstance().unregister(controller.stopPlayListener);
    }
}

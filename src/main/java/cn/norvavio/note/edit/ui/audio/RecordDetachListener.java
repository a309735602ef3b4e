package cn.norvavio.note.edit.ui.audio;

import android.view.View;

import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.eventcenter.EventCenter;

/**
 * On detach, unregisters the stop-record handler and clears both recorder listeners, so the shared
 * recorder stops calling into this controller; it does not stop a recording or cancel the timer.
 */
class RecordDetachListener implements View.OnAttachStateChangeListener {
    final AudioRecordController controller;

    RecordDetachListener(AudioRecordController audioRecordController) {
        this.controller = audioRecordController;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        EventCenter.getInstance().unregister(this.controller.stopListener);
        AudioRecorder.getInstance().setRecordListener(null);
        AudioRecorder.getInstance().setListener(null);
    }
}
